// Small working replacement for the onegravity colour picker, which no registry here serves:
// a dialog with a slider for each channel (alpha too, when asked), starting from the initial colour.
// Each change is reported to the listener named for its id; closing it reports onDialogClosing.
package com.onegravity.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog {

    private static int lastId = 0;

    private final Context context;
    private final boolean useAlpha;
    private final int id = ++lastId;
    private int color;

    public ColorPickerDialog(Context context, int initialColor, boolean useAlpha) {
        this.context = context;
        this.color = initialColor;
        this.useAlpha = useAlpha;
    }

    public int show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        preview.setBackgroundColor(color);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        // alpha, red, green, blue: the bits of the colour that each slider sets
        for (int shift = useAlpha ? 24 : 16; shift >= 0; shift -= 8) {
            final int channel = shift;
            SeekBar seekBar = new SeekBar(context);
            seekBar.setMax(255);
            seekBar.setProgress((color >>> channel) & 0xFF);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = (color & ~(0xFF << channel)) | (progress << channel);
                    preview.setBackgroundColor(color);
                    ColorPickerListener listener = SetColorPickerListenerEvent.listeners.get(id);
                    if (listener != null) {
                        listener.onColorChanged(color);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(seekBar);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ColorPickerListener listener = SetColorPickerListenerEvent.listeners.remove(id);
                if (listener != null) {
                    listener.onDialogClosing();
                }
            }
        });
        dialog.show();
        return id;
    }
}
