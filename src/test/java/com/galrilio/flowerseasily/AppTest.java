package com.galrilio.flowerseasily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Opens the app's screens as a user does; AsyncTasks run inline, Picasso and Glide on their own threads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    @Before
    public void runTasksInline() {
        // AsyncTask work then finishes inside the call that starts it, so results are in place
        // when a click returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Lets the clock run on for that long, so that animations, frames and posted work end. */
    static void idle(int millis) throws InterruptedException {
        // Each round gives background threads 10 ms of real time, then moves the main looper on by
        // 50 ms. idle(200) is 4 rounds, or 200 ms of looper time.
        for (int i = 0; i < millis; i += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        return main;
    }

    /** Taps the flower's cell in a grid and opens the Detail that the tap asks for. */
    static Detail tapCell(Activity activity, int gridId, int position) throws InterruptedException {
        GridView grid = activity.findViewById(gridId);
        // The position is also passed as the item id. getChildAt returns null for a cell that has
        // not been laid out.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Takes the intent off the queue of started activities, so each tap is read only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Built from the tap's intent, the same way the system would launch it.
        Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
        idle(200);
        return detail;
    }

    static Detail openDetail(int position) throws InterruptedException {
        return tapCell(startMain(), R.id.gridMain, position);
    }

    /** Taps the positive button of the dialog shown last; its click goes through the main looper. */
    static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
    }

    /** A touch with one pointer at each x, y pair. */
    static void touch(View view, int action, float... xy) {
        // An odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the array index, starting at 0.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void stroke(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // One move at the midpoint: a stroke from 20,100 to 200,100 passes through 110,100.
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    static Bitmap drawn(View view) {
        // Sized to the view's layout; a view of zero width or height throws here.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Only the view itself is drawn, so pixels it does not paint stay transparent.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
