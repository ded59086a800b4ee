/*
 * Robolectric tests of the drawing tools on Detail: strokes, undo and redo, the eraser, clearing,
 * brush size, the colour picker, moving and zooming the step image, and hiding layers. Strokes are
 * sent as synthetic touch events through AppTest.stroke. Results are checked on a bitmap of the
 * drawing view or on the step image's matrix. The helpers here sample one pixel, measure a
 * stroke's thickness and find a SeekBar inside a dialog.
 */
package com.galrilio.flowerseasily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sdsmdg.harjot.crollerTest.Croller;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DrawingTest extends AppTest {

    static int pixel(View drawing, int x, int y) {
        return drawn(drawing).getPixel(x, y);
    }

    /** How many pixels of column x the strokes cover. */
    static int thickness(View drawing, int x) {
        // A pixel counts as covered when its alpha is above 127, so faint anti-aliased edges do
        // not widen the measured thickness.
        android.graphics.Bitmap bitmap = drawn(drawing);
        int covered = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            if (Color.alpha(bitmap.getPixel(x, y)) > 127) {
                covered++;
            }
        }
        return covered;
    }

    static SeekBar firstSeekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        // A depth-first walk in child order, returning the first SeekBar found; views that are not
        // ViewGroups end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar found = firstSeekBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void drawUndoRedoEraseAndNewDrawing() throws Exception {
        Detail detail = openDetail(0);
        View drawing = detail.findViewById(R.id.drawing);
        // A horizontal stroke along y 100 from x 20 to 200 passes through the sampled point (100,
        // 100).
        stroke(drawing, 20, 100, 200, 100);
        assertNotEquals(Color.TRANSPARENT, pixel(drawing, 100, 100));

        // Undo removes the only stroke, leaving the point transparent, and redo brings it back.
        detail.findViewById(R.id.btn_undo).performClick();
        assertEquals(Color.TRANSPARENT, pixel(drawing, 100, 100));
        detail.findViewById(R.id.btn_redo).performClick();
        assertNotEquals(Color.TRANSPARENT, pixel(drawing, 100, 100));

        // With the eraser on, the same path clears the pixels it covers.
        detail.findViewById(R.id.rubber).performClick();
        stroke(drawing, 20, 100, 200, 100);
        assertEquals(Color.TRANSPARENT, pixel(drawing, 100, 100));

        detail.findViewById(R.id.brush).performClick();
        stroke(drawing, 20, 100, 200, 100);
        assertNotEquals(Color.TRANSPARENT, pixel(drawing, 100, 100));
        // Clearing asks for confirmation first, and after confirm the canvas is empty.
        detail.findViewById(R.id.rl_delete).performClick();
        confirm();
        assertEquals(Color.TRANSPARENT, pixel(drawing, 100, 100));
    }

    @Test
    public void brushSizeSliderSizesThePointAndTheStrokes() throws Exception {
        Detail detail = openDetail(0);
        // The brush size button shows the icons panel; the idle lets the view appear before the
        // knob is touched.
        detail.findViewById(R.id.brushSize).performClick();
        idle(50);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.icons).getVisibility());

        // a touch at the knob's right side: a quarter turn of its range, 1 to 50
        Croller knob = detail.findViewById(R.id.number_picker);
        touch(knob, MotionEvent.ACTION_DOWN, knob.getWidth(), knob.getHeight() / 2f);
        // The preview point's width follows the knob value, 13 here.
        assertEquals(13, detail.findViewById(R.id.img_point).getLayoutParams().width);

        View drawing = detail.findViewById(R.id.drawing);
        stroke(drawing, 20, 100, 200, 100);
        int width = thickness(drawing, 100);
        // The stroke's covered height in one column should match the brush size of 13, give or
        // take one pixel for anti-aliasing.
        assertTrue("stroke " + width + " px wide", width >= 12 && width <= 14);
    }

    @Test
    public void pickedColourPaintsTheNextStrokes() throws Exception {
        Detail detail = openDetail(0);
        detail.findViewById(R.id.chooseColor).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The colour sliders are the siblings of the first SeekBar in the dialog.
        ViewGroup sliders = (ViewGroup) firstSeekBar(picker.getWindow().getDecorView()).getParent();
        // Alpha, red, green and blue values; sliders are read from child 1 onward because child 0
        // of that group is skipped.
        int[] argb = {255, 255, 0, 0};
        for (int i = 0; i < argb.length; i++) {
            ((SeekBar) sliders.getChildAt(i + 1)).setProgress(argb[i]);
        }
        View drawing = detail.findViewById(R.id.drawing);
        stroke(drawing, 20, 100, 200, 100);
        // The drag of the sliders alone is enough for the next stroke to use pure red, without
        // closing the dialog.
        assertEquals(Color.RED, pixel(drawing, 100, 100));

        // After dismissing, a second tap on the colour button opens a new picker dialog instead of
        // the dismissed one.
        picker.dismiss();
        detail.findViewById(R.id.chooseColor).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != picker && again.isShowing());
    }

    @Test
    public void moveDragsAndZoomScalesTheStepImage() throws Exception {
        Detail detail = openDetail(0);
        ImageView decrip = detail.findViewById(R.id.decrip);
        // Waits for the step image to load, so the matrix below belongs to a real drawable.
        DetailTest.stepColour(decrip);
        float[] values = new float[9];

        detail.findViewById(R.id.moveit).performClick();
        touch(decrip, MotionEvent.ACTION_DOWN, 100, 100);
        touch(decrip, MotionEvent.ACTION_MOVE, 130, 150);
        decrip.getImageMatrix().getValues(values);
        // A drag from (100, 100) to (130, 150) moves the image by (30, 50).
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(50, values[Matrix.MTRANS_Y], 0.01);
        touch(decrip, MotionEvent.ACTION_UP, 130, 150);

        detail.findViewById(R.id.zoom).performClick();
        touch(decrip, MotionEvent.ACTION_DOWN, 100, 100);
        // A second pointer goes down 50 px to the right of the first, so the two begin 50 px
        // apart.
        touch(decrip, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100);
        touch(decrip, MotionEvent.ACTION_MOVE, 80, 100, 170, 100);
        decrip.getImageMatrix().getValues(values);
        // The pointers spread to 90 px apart (80 to 170), so the scale becomes 90 / 50 = 1.8.
        assertEquals(90f / 50f, values[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void hideModesCycleImageAndDrawing() throws Exception {
        Detail detail = openDetail(0);
        View image = detail.findViewById(R.id.decrip);
        View drawing = detail.findViewById(R.id.drawing);
        // Each tap moves on one mode: image hidden, then drawing hidden, then both shown again.
        int[][] modes = {{View.GONE, View.VISIBLE}, {View.VISIBLE, View.GONE}, {View.VISIBLE, View.VISIBLE}};
        for (int[] mode : modes) {
            detail.findViewById(R.id.rl_hide_img).performClick();
            assertEquals(mode[0], image.getVisibility());
            assertEquals(mode[1], drawing.getVisibility());
        }
    }
}
