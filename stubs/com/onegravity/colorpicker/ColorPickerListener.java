// Small working replacement for the onegravity colour picker, which no registry here serves:
// what a colour picker dialog reports to.
package com.onegravity.colorpicker;

public interface ColorPickerListener {

    void onColorChanged(int color);

    void onDialogClosing();
}
