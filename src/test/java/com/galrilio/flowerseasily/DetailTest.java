/*
 * Robolectric tests of the Detail screen. Each test opens a flower from the Home grid through
 * AppTest helpers and then drives Detail's buttons. The tests check the step counter, saving and
 * sharing the drawing, the favourite toggle stored in the database, and the first-run guide.
 * Helpers here read visible text, list the saved-drawings folder, grant the storage permission and
 * confirm a save, and sample the step image's colour.
 */
package com.galrilio.flowerseasily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrilio.flowerseasily.utilities.DBAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DetailTest extends AppTest {

    static String text(Detail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Same folder that MyWork lists; a missing folder, or a plain file in its place, makes
     * listFiles return null, which is turned into an empty array.
     */
    static File[] saved(Context context) {
        File[] files = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name)).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * The permission is granted on the shadow application before clicking, and confirm taps the
     * positive button of the dialog that save opens.
     */
    static void saveDrawing(Detail detail) throws InterruptedException {
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.rl_save).performClick();
        confirm();
    }

    /** The colour of the middle of the step image that decrip shows, once Glide has loaded it. */
    static int stepColour(ImageView decrip) throws InterruptedException {
        // Glide loads off the main thread, so this polls up to 50 rounds, each one idling the main
        // looper by 50 ms, until a drawable appears.
        for (int i = 0; i < 50 && decrip.getDrawable() == null; i++) {
            idle(50);
        }
        Drawable drawable = decrip.getDrawable();
        // The drawable is drawn at its own intrinsic size rather than the view's, so the sampled
        // centre pixel does not depend on layout or scaling.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void openFlowerStepsThroughItsImagesAndStopsAtBothEnds() throws Exception {
        // Cell 1 of the Home grid is Tulip, which has two steps, so the counter reads 0/2 through
        // 2/2.
        Detail detail = openDetail(1);
        assertEquals(1, detail.getIntent().getIntExtra("EXTRA_position", -1));
        assertEquals("Tulip", text(detail, R.id.txt_title));
        assertEquals("0/2", text(detail, R.id.txt_step_count));
        ImageView decrip = detail.findViewById(R.id.decrip);
        // The centre colour tells which step image is on screen; it differs between step 0 and
        // step 1.
        assertEquals(0xFFCE93D8, stepColour(decrip));

        // Previous at step 0 leaves the counter at 0/2, the lower bound.
        detail.findViewById(R.id.btn_previous).performClick();
        assertEquals("0/2", text(detail, R.id.txt_step_count));
        detail.findViewById(R.id.btn_next).performClick();
        assertEquals("1/2", text(detail, R.id.txt_step_count));
        // The old drawable is cleared, so stepColour waits for the step 1 image instead of reading
        // step 0's.
        decrip.setImageDrawable(null);
        assertEquals(0xFFAB47BC, stepColour(decrip));
        // Two clicks from step 1 reach 2/2, then stop there: the second click is past the upper
        // bound.
        detail.findViewById(R.id.btn_next).performClick();
        detail.findViewById(R.id.btn_next).performClick();
        assertEquals("2/2", text(detail, R.id.txt_step_count));
        detail.findViewById(R.id.btn_previous).performClick();
        assertEquals("1/2", text(detail, R.id.txt_step_count));
    }

    @Test
    public void saveWritesAPngOnlyWithThePermission() throws Exception {
        Detail detail = openDetail(0);
        // Without the permission, save asks for it, shows the failure toast and writes nothing.
        detail.findViewById(R.id.rl_save).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Not Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved(detail).length);

        File folder = new File(Environment.getExternalStorageDirectory(), detail.getString(R.string.app_name));
        // A plain file with the folder's name blocks the folder from being made, so the save fails
        // even with permission; it is deleted afterwards to let the next save succeed.
        assertTrue(folder.createNewFile());
        saveDrawing(detail);
        assertEquals("Not Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());

        saveDrawing(detail);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        // One save gives exactly one non-empty PNG in the folder.
        File[] files = saved(detail);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png") && files[0].length() > 0);
    }

    @Test
    public void shareSendsTheDrawingThroughTheFileProvider() throws Exception {
        Detail detail = openDetail(0);
        // Share writes the drawing to images/image.png in the cache directory and starts a chooser
        // around an ACTION_SEND intent.
        detail.findViewById(R.id.rl_share).performClick();
        File image = new File(detail.getCacheDir(), "images/image.png");
        assertTrue(image.length() > 0);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI from the FileProvider, whose authority is read from string
        // resources, not a file URI.
        assertEquals(Uri.parse("content://" + detail.getString(R.string.authority) + "/images/image.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Reads the resource id that the heart icon's drawable was created from, to tell the empty and
     * filled icons apart.
     */
    static int favIcon(Detail detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.btn_fav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteAddsAndRemovesTheFlower() throws Exception {
        // Cell 2 is Daisy; favourites counts the rows that match its title, step, main_img and
        // position.
        Detail detail = openDetail(2);
        assertEquals(R.drawable.ic_favorite_border_black_24dp, favIcon(detail));
        detail.findViewById(R.id.btn_fav).performClick();
        assertEquals(R.drawable.ic_favorite_black_24dp, favIcon(detail));
        assertEquals(1, favourites(detail));

        // A fresh MainActivity and Detail read the row back from the database, so the icon starts
        // filled and one more click removes the row.
        Detail again = openDetail(2);
        assertEquals(R.drawable.ic_favorite_black_24dp, favIcon(again));
        again.findViewById(R.id.btn_fav).performClick();
        assertEquals(R.drawable.ic_favorite_border_black_24dp, favIcon(again));
        assertEquals(0, favourites(again));
    }

    static int favourites(Context context) {
        DBAdapter db = new DBAdapter(context);
        android.database.Cursor cursor = db.getReadableDatabase().rawQuery(
                "select * from tattoo where title='Daisy' and step='2' and main_img='daisy.png' and position='2'", null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * The guide overlay shows on first open; tapping it hides it until the side menu opens, and
     * then each tap moves through six more tips after the size tip.
     */
    @Test
    public void firstRunGuideStepsThroughTheToolsOnce() throws Exception {
        Detail detail = openDetail(0);
        View follow = detail.findViewById(R.id.rl_follow);
        View img_follow = detail.findViewById(R.id.img_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        img_follow.performClick();
        assertEquals(View.GONE, follow.getVisibility());

        detail.findViewById(R.id.img_menu).performClick();
        idle(700);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(detail.getString(R.string.size), text(detail, R.id.txt_select));
        int[] tips = {R.string.eraser, R.string.color, R.string.pencil, R.string.move, R.string.zoom, R.string.more};
        for (int tip : tips) {
            img_follow.performClick();
            assertEquals(detail.getString(tip), text(detail, R.id.txt_select));
        }
        // Finishing the guide stores the value tattoo under appName in the Follow preferences, and
        // a later Detail checks it and keeps the overlay hidden.
        assertEquals("tattoo", detail.getSharedPreferences("Follow", Context.MODE_PRIVATE).getString("appName", ""));
        assertEquals(View.GONE, openDetail(0).findViewById(R.id.rl_follow).getVisibility());
    }

    @Test
    public void skipOnAToolStepEndsTheGuide() throws Exception {
        Detail detail = openDetail(0);
        detail.findViewById(R.id.img_follow).performClick();
        detail.findViewById(R.id.img_menu).performClick();
        idle(700);
        detail.findViewById(R.id.txt_skip).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.rl_follow).getVisibility());
        assertEquals("tattoo", detail.getSharedPreferences("Follow", Context.MODE_PRIVATE).getString("appName", ""));
    }
}
