/*
 * Robolectric tests of MainActivity: the Home grid, the sliding side menu and the pages it opens,
 * sharing and rating, the exit dialog, ad views and the Favorites and My Work grids. pickMenuRow
 * opens the menu, finds a row by its label and taps it. Both it and AppTest idle the main looper
 * so that animations and fragment changes finish before the assertions.
 */
package com.galrilio.flowerseasily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    /**
     * The store page address that share, rate and the exit dialog's give button are all expected
     * to use.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.galrilio.flowerseasily";

    /** Opens the side menu and taps the row. */
    static void pickMenuRow(MainActivity main, String row) throws InterruptedException {
        main.findViewById(R.id.btn_menu).performClick();
        // 700 ms lets the menu's slide animation end before the list is read.
        idle(700);
        ListView list = main.findViewById(R.id.list_menu);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(row)) {
                // The row is found by label, not by index, so the test does not depend on the menu
                // order; a null view is passed because only the position matters to the listener.
                list.performItemClick(null, i, i);
            }
        }
        idle(700);
    }

    @Test
    public void startShowsOneCellPerFlower() throws Exception {
        MainActivity main = startMain();
        GridView grid = main.findViewById(R.id.gridMain);
        // Home shows three flowers, and the third one's title is Daisy.
        assertEquals(3, grid.getCount());
        assertEquals("Daisy", Home.inform.get(2).getTitle());
        assertEquals(main.getString(R.string.title), ((TextView) main.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void sideMenuOpensAndClosesByButtonDragAndBack() throws Exception {
        MainActivity main = startMain();
        // Keeps the menu layout so that each step can ask whether the menu is shown.
        MainLayout layout = (MainLayout) main.mLayout;
        main.findViewById(R.id.btn_menu).performClick();
        idle(700);
        assertTrue(layout.isMenuShown());
        main.findViewById(R.id.btn_menu).performClick();
        idle(700);
        assertFalse(layout.isMenuShown());

        View content = layout.getChildAt(1);
        // A drag of 140 px to the right on the content view opens the menu, just as the button
        // does.
        touch(content, MotionEvent.ACTION_DOWN, 60, 30);
        touch(content, MotionEvent.ACTION_MOVE, 200, 30);
        touch(content, MotionEvent.ACTION_UP, 200, 30);
        idle(700);
        assertTrue(layout.isMenuShown());

        // Back with the menu open closes it and leaves no dialog showing, rather than starting the
        // exit dialog.
        main.onBackPressed();
        idle(700);
        assertFalse(layout.isMenuShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void menuPagesReplaceTheFragmentAndSetTheTitle() throws Exception {
        MainActivity main = startMain();
        TextView title = main.findViewById(R.id.txt_title);
        // Each row replaces the fragment in activity_main_fragment; Home comes last, so the title
        // ends as the app title.
        String[] rows = {"Favorites", "My Work", "About Us", "Privacy Policy", "Home"};
        Class<?>[] pages = {FavoritesActivity.class, MyWork.class, AboutUs.class, PrivacyPolicy.class, Home.class};
        for (int i = 0; i < rows.length; i++) {
            pickMenuRow(main, rows[i]);
            Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment);
            assertEquals(pages[i], page.getClass());
        }
        assertEquals(main.getString(R.string.title), title.getText().toString());
        // Pages other than Home put their row label in the title.
        pickMenuRow(main, "About Us");
        assertEquals("About Us", title.getText().toString());

        // Recreating after About Us must leave one child in the container, so the restored
        // fragment is not added a second time.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        pickMenuRow(turned.get(), "About Us");
        turned.recreate();
        idle(200);
        assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.activity_main_fragment)).getChildCount());
    }

    @Test
    public void shareAndRateOpenTheStoreLink() throws Exception {
        MainActivity main = startMain();
        pickMenuRow(main, "Share App");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        pickMenuRow(main, "Rate app");
        // Rate shows a dialog first, and only its positive button opens the store page.
        confirm();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_LINK, store.getDataString());
    }

    @Test
    public void exitDialogFromBackAndFromTheMenu() throws Exception {
        MainActivity main = startMain();
        pickMenuRow(main, "EXIT APP");
        Dialog fromMenu = ShadowDialog.getLatestDialog();
        assertTrue(fromMenu.isShowing());
        fromMenu.dismiss();

        // Back shows a new exit dialog, not the dismissed one from the menu.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit != fromMenu && exit.isShowing());
        // The give button opens the store page, and the exit button finishes the activity.
        exit.findViewById(R.id.give).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_LINK, store.getDataString());
        exit.findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adsRunThroughStandInsThatNeverFill() throws Exception {
        MainActivity main = startMain();
        // Both Home and Detail put a banner AdView as the first child of their ll_ads layout.
        assertTrue(((android.view.ViewGroup) main.findViewById(R.id.ll_ads)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        Detail detail = tapCell(main, R.id.gridMain, 0);
        assertTrue(((android.view.ViewGroup) detail.findViewById(R.id.ll_ads)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // All three native ad slots in the exit dialog stay hidden.
        for (int slot : new int[] {R.id.admobNative, R.id.facebookNative, R.id.startappNative}) {
            assertEquals(View.GONE, exit.findViewById(slot).getVisibility());
        }
    }

    @Test
    public void favoritesPageShowsTheSavedFlowerAndOpensIt() throws Exception {
        MainActivity main = startMain();
        Detail detail = tapCell(main, R.id.gridMain, 1);
        // Saving flower 1 as a favourite adds one row, so the Favorites grid has one cell.
        detail.findViewById(R.id.btn_fav).performClick();

        pickMenuRow(main, "Favorites");
        GridView favorites = main.findViewById(R.id.gridFav);
        assertEquals(1, favorites.getCount());
        // Tapping that cell opens Detail with the stored position 1.
        assertEquals(1, tapCell(main, R.id.gridFav, 0).getIntent().getIntExtra("EXTRA_position", -1));
    }

    @Test
    public void myWorkPageShowsTheSavedDrawings() throws Exception {
        MainActivity main = startMain();
        pickMenuRow(main, "My Work");
        // With no saved drawings the grid is empty; one save from Detail, then reopening My Work,
        // gives one cell.
        assertEquals(0, ((GridView) main.findViewById(R.id.gridWork)).getCount());

        pickMenuRow(main, "Home");
        DetailTest.saveDrawing(tapCell(main, R.id.gridMain, 0));
        pickMenuRow(main, "My Work");
        assertEquals(1, ((GridView) main.findViewById(R.id.gridWork)).getCount());
    }
}
