/*
 * Runs the tracing screen for one entry of Home.inform, whose index arrives as the
 * "EXTRA_position" intent extra. The current step image is loaded with Glide into loadimage, and
 * the DrawinggView drawView lies over it for the user's strokes. The tool buttons and the side
 * menu all read the shared imgCount field to decide which of the two layers stays visible. The
 * move and zoom buttons set the mode field, and onTouch reads it to pan, scale or rotate the step
 * image. A favourite toggle inserts or deletes rows in the "tattoo" table, and the background
 * Favourites task reads that table to set the starting state. A first-run walkthrough, gated by
 * the "appName" and "menu" keys in the "Follow" preferences, steps through followStep and draws a
 * dimmed overlay with a hole cut over each control it highlights.
 */
package com.galrilio.flowerseasily;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.galrilio.flowerseasily.utilities.ConnectivityReceiver;
import com.galrilio.flowerseasily.utilities.DBAdapter;
import com.galrilio.flowerseasily.utilities.Favgetset;
import com.galrilio.flowerseasily.utilities.GetSet;
import com.onegravity.colorpicker.ColorPickerDialog;
import com.onegravity.colorpicker.ColorPickerListener;
import com.onegravity.colorpicker.SetColorPickerListenerEvent;
import com.sdsmdg.harjot.crollerTest.Croller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Implements View.OnTouchListener so it can handle pan, zoom and rotate gestures on loadimage.
 * Implements ColorPickerListener so it receives colour callbacks from the picker dialog that
 * btn_chooseColor opens.
 */
public class Detail extends AppCompatActivity implements View.OnTouchListener, ColorPickerListener{

    /**
     * Reassigned on every favourite insert or delete and also inside the background Favourites
     * task, so it only ever holds the most recently opened helper.
     */
    DBAdapter myDbHelper;
    /**
     * Holds the cursor from the latest raw query, either the favourite delete or the Favourites
     * lookup, and each path closes it once it has finished reading.
     */
    Cursor cur = null;
    SQLiteDatabase db;
    /**
     * Scratch fields that are filled column by column from each cursor row before the values are
     * copied into a Favgetset entry.
     */
    String level, iposition, step, Title, main_image;

    int addcount = 0;
    /**
     * Open/closed flags. b is 1 while the tool menu is closed and 2 while it is open. q does the
     * same for the side menu. s is 1 when this entry is not a favourite and 2 when it is, and
     * Favourites.onPostExecute sets it from the database.
     */
    int q=1,b=1,s=1;
    /**
     * position indexes both Home.inform and datapage. Between taps on rl_hide_img, imgCount is
     * always -1, 0 or 1: 0 shows both layers, 1 hides the step image, and -1 hides the drawing.
     */
    int position,imgCount = 0 ;
    private DrawinggView drawView;
    RelativeLayout btn_menu;
    /**
     * lastbrushsize, brushhsize and number all receive the same Croller progress value in
     * btn_size's listener, so they always agree after the first change.
     */
    Integer lastbrushsize;
    Integer brushhsize = 1;
    Integer number = 5;
    ImageView btn_fav, btn_undo, btn_previous, btn_next, img_menu,
            btn_redo, btn_chooseColor, btn_brush, btn_size, btn_rubber,
            gridbackg, loadimage, btn_move, btn_zoom, img_point, img_change;
    LinearLayout ll_sidemenu, ll_menu;
    TextView txt_skip, txt_select, txt_title, txt_delete, txt_save, txt_share,
            txt_hide, txt_close, txt_step_count,
            txt_steps;
    Typeface typeface, typ_georgia;

    AdRequest adRequest;
    /**
     * Step image file names for the current entry, refreshed by SetData.
     */
    String names[];
    /**
     * Index of the step on screen. It starts at 0, and the previous and next buttons keep it
     * within 0..names.length-1.
     */
    int stepIndex;
    /**
     * Points at the same list as Home.inform, which is why the code uses the two names
     * interchangeably.
     */
    ArrayList<GetSet> datapage;
    RelativeLayout rl_save, rl_delete, rl_share, rl_slider, rl_close,
            rl_next_previous, rl_follow, rl_tap, rl_hide_img;
    ImageView img_follow, img_delete, img_save, img_share, img_select_change;
    RelativeLayout main_frame;
    /**
     * Values for the mode field. btn_move sets DRAG, btn_zoom sets ZOOM, and onTouch resets it to
     * NONE when a finger lifts.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    ImageView img_close;
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file that records whether the tools tour ("appName") and the menu
     * tour ("menu") have already been shown.
     */
    public static final String MyPREFERENCES = "Follow";
    /**
     * Walkthrough position. Steps 2–7 highlight the tool buttons, steps 8–12 highlight the
     * side-menu items, and 1 means the overlay closes on the next tap.
     */
    int followStep =1;
    /**
     * strSkip is "tools" or "menus" and decides which preference the skip link writes. strImgName
     * is the label that drawCircledImage copies into txt_select, so it must be set before each
     * call.
     */
    String appName, strMenu, strImgName, strSkip;

    /**
     * Croller dial that appears in rl_slider and sets the brush size.
     */
    Croller npicker;

    /**
     * Favourite rows found for this position. Favourites treats a non-empty list as meaning the
     * entry is already a favourite.
     */
    ArrayList<Favgetset> informFav;

    private InterstitialAd mInterstitialAd;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved dialog id and colour are read before setContentView. The check below can then
        // re-attach this activity to a colour picker that stayed open across the activity being
        // recreated.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mDialogId = savedInstanceState.getInt("mDialogId");
            mBackgroundColor = savedInstanceState.getInt("mBackgroundColor");
        }
        setContentView(R.layout.activity_detail);
        // -1 means no picker was open. Any other id is re-bound to this new instance so that
        // colour callbacks are not lost.
        if (mDialogId != -1) {
            SetColorPickerListenerEvent.setListener(mDialogId, this);
        }

        AdShow();

        // datapage must be assigned before intialize, because intialize ends by calling SetData,
        // which reads it.
        datapage = Home.inform;
        intialize();

    }
    /**
     * Repeats the onCreate setup path only when ConnectivityReceiver reports a connection, and
     * otherwise shows MainActivity's network error.
     */
    private void checkConnection() {
        if (ConnectivityReceiver.isConnected()) {
            if (mDialogId != -1) {
                SetColorPickerListenerEvent.setListener(mDialogId, this);
            }
            AdShow();

            datapage = Home.inform;
            intialize();
        } else {
            MainActivity.showNetworkError(this);
        }
    }

    /**
     * Binds every view, applies the fonts, reads the entry position, starts the favourite lookup,
     * decides whether to begin the walkthrough, shows step 0 and finally wires all click handlers
     * through clickEvent.
     */
    public void intialize() {

        txt_skip = findViewById(R.id.txt_skip);
        txt_select = findViewById(R.id.txt_select);
        txt_title = findViewById(R.id.txt_title);
        txt_delete = findViewById(R.id.txt_delete);
        txt_save = findViewById(R.id.txt_save);
        txt_share = findViewById(R.id.txt_share);
        txt_hide = findViewById(R.id.txt_hide);
        txt_close = findViewById(R.id.txt_close);
        txt_step_count = findViewById(R.id.txt_step_count);
        txt_steps = findViewById(R.id.txt_steps);
        btn_fav = findViewById(R.id.btn_fav);
        img_menu = findViewById(R.id.img_menu);
        btn_size = findViewById(R.id.brushSize);
        btn_rubber = findViewById(R.id.rubber);
        btn_chooseColor = findViewById(R.id.chooseColor);
        btn_brush = findViewById(R.id.brush);
        btn_move = findViewById(R.id.moveit);
        btn_zoom = findViewById(R.id.zoom);
        btn_undo = findViewById(R.id.btn_undo);
        btn_redo = findViewById(R.id.btn_redo);
        btn_previous = findViewById(R.id.btn_previous);
        btn_next = findViewById(R.id.btn_next);
        gridbackg = findViewById(R.id.gridbackg);
        loadimage = findViewById(R.id.decrip);
        img_point = findViewById(R.id.img_point);
        img_change = findViewById(R.id.img_change);
        img_close = findViewById(R.id.img_close);
        img_follow = findViewById(R.id.img_follow);
        img_delete = findViewById(R.id.img_delete);
        img_save = findViewById(R.id.img_save);
        img_share = findViewById(R.id.img_share);
        img_select_change = findViewById(R.id.img_select_change);
        btn_menu = findViewById(R.id.btn_menu);
        rl_close = findViewById(R.id.rl_close);
        rl_next_previous = findViewById(R.id.rl_next_previous);
        rl_delete = findViewById(R.id.rl_delete);
        rl_save = findViewById(R.id.rl_save);
        rl_share = findViewById(R.id.rl_share);
        main_frame = findViewById(R.id.rel_text);
        rl_slider = findViewById(R.id.icons);
        rl_tap = findViewById(R.id.rl_tap);
        rl_hide_img = findViewById(R.id.rl_hide_img);
        rl_follow = findViewById(R.id.rl_follow);
        ll_sidemenu = findViewById(R.id.ll_sidemenu);
        ll_menu = findViewById(R.id.ll_menu);
        drawView = findViewById(R.id.drawing);

        npicker = findViewById(R.id.number_picker);

        // btnhide2 is the icon that rl_hide_img's cycle uses for imgCount 0, which is the starting
        // state.
        img_change.setBackgroundResource(R.drawable.btnhide2);


        typeface = Typeface.createFromAsset(getAssets(), "font/PatuaOne-Regular.otf");
        typ_georgia = Typeface.createFromAsset(getAssets(), "font/Georgia.ttf");

        txt_skip.setTypeface(typeface);
        txt_select.setTypeface(typeface);
        txt_title.setTypeface(typ_georgia);
        txt_delete.setTypeface(typeface);
        txt_save.setTypeface(typeface);
        txt_share.setTypeface(typeface);
        txt_hide.setTypeface(typeface);
        txt_close.setTypeface(typeface);
        txt_step_count.setTypeface(typeface);
        txt_steps.setTypeface(typeface);
        informFav = new ArrayList<>();

        // Falls back to entry 0 when the extra is missing.
        position = getIntent().getIntExtra("EXTRA_position", 0);
        // Favourites reads position, so it has to start after the line above has set it. The task
        // runs off the main thread, and the favourite icon updates only once it finishes.
        new Favourites().execute();
        // Skip text
        String content = getResources().getString(R.string.skip);
        SpannableString string = new SpannableString(content);
        // The underline span covers the full text, from 0 to its length.
        string.setSpan(new UnderlineSpan(), 0, string.length(), 0);
        txt_skip.setText(string);
        // Stays hidden until one of the tours shows it, which is after strSkip has been set.
        txt_skip.setVisibility(View.GONE);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        appName = sharedpreferences.getString("appName", "");
        strMenu = sharedpreferences.getString("menu", "");

        // The first-run overlay appears only when neither tour has been recorded, that is, when
        // both preference strings are still the empty default.
        if (appName.equals("") && strMenu.equals("")) {
            rl_follow.setVisibility(View.VISIBLE);
            strImgName = getResources().getString(R.string.menu);

            // drawCircledImage returns null while img_follow has no size. Building the bitmap 100
            // ms later gives layout time to measure it, and if it still has no size the image is
            // set to null.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    img_follow.setImageBitmap(drawCircledImage(img_menu));
                }
            }, 100);
        } else {
            rl_follow.setVisibility(View.GONE);
        }

        // SetData shows names[stepIndex], and stepIndex is still 0 here, so the first step image
        // is what gets loaded.
        SetData(position, 0);
        clickEvent();

    }

    /**
     * Registers a listener on every control. The handlers share state through the imgCount, mode,
     * followStep, q, b and s fields rather than through arguments.
     */
    public void clickEvent() {

        // Marks whichever tour is running as finished. "tools" stores appName="tattoo" and "menus"
        // stores menu="menu", and the in-memory copies are updated too so that later checks skip
        // the tour. commit writes synchronously.
        txt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strSkip.equals("tools")) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("appName", "tattoo");
                    appName = "tattoo";
                    editor.commit();
                    rl_follow.setVisibility(View.GONE);
                } else if (strSkip.equals("menus")) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("menu", "menu");
                    strMenu = "menu";
                    editor.commit();
                    rl_follow.setVisibility(View.GONE);
                }
            }
        });

        // Each tap on the overlay moves the tour forward by one step. For example, after the first
        // tap followStep is 2, and the next tap highlights the eraser and sets it to 3.
        img_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In step 1 the overlay closes and the hide icon returns to btnhide2. The tools
                // tour then waits at step 2 until img_menu's opening animation shows the size
                // highlight.
                if (followStep == 1) {
                    rl_follow.setVisibility(View.GONE);
                    img_change.setBackgroundResource(R.drawable.btnhide2);
                    followStep = 2;

                } else if (followStep == 2) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.eraser);
                    img_follow.setImageBitmap(drawCircledImage(btn_rubber));
                    followStep = 3;

                } else if (followStep == 3) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.color);
                    img_follow.setImageBitmap(drawCircledImage(btn_chooseColor));
                    followStep = 4;

                } else if (followStep == 4) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.pencil);
                    img_follow.setImageBitmap(drawCircledImage(btn_brush));
                    followStep = 5;

                } else if (followStep == 5) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.move);
                    img_follow.setImageBitmap(drawCircledImage(btn_move));
                    followStep = 6;

                } else if (followStep == 6) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.zoom);
                    img_follow.setImageBitmap(drawCircledImage(btn_zoom));
                    followStep = 7;

                } else if (followStep == 7) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.more);
                    img_follow.setImageBitmap(drawCircledImage(btn_menu));
                    // At step 7 the overlay stays visible on the "more" highlight and the tools
                    // tour is recorded as done. The next tap lands in step 1 and closes the
                    // overlay.
                    followStep = 1;

                    isopen = true;
                    txt_skip.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("appName", "tattoo");
                    appName = "tattoo";
                    editor.commit();
                } else if (followStep == 8) {
                    strSkip = "menus";
                    strImgName = getResources().getString(R.string.save);
                    img_follow.setImageBitmap(drawCircledImage(img_save));
                    followStep = 9;

                } else if (followStep == 9) {
                    strSkip = "menus";
                    strImgName = getResources().getString(R.string.share);
                    img_follow.setImageBitmap(drawCircledImage(img_share));
                    followStep = 10;

                } else if (followStep == 10) {
                    strSkip = "menus";
                    strImgName = getResources().getString(R.string.chnage1);
                    img_change.setBackgroundResource(R.drawable.btnhide2);
                    img_follow.setImageBitmap(drawCircledImage(img_select_change));
                    followStep = 11;

                } else if (followStep == 11) {
                    strSkip = "menus";
                    strImgName = getResources().getString(R.string.chnage2);
                    img_change.setBackgroundResource(R.drawable.btnhide1);
                    img_follow.setImageBitmap(drawCircledImage(img_select_change));
                    followStep = 12;

                } else if (followStep == 12) {
                    strSkip = "menus";
                    strImgName = getResources().getString(R.string.chnage3);
                    img_change.setBackgroundResource(R.drawable.btnhide3);
                    img_follow.setImageBitmap(drawCircledImage(img_select_change));
                    // Records the menu tour as done. As with step 7, the overlay closes on the
                    // next tap through step 1.
                    followStep = 1;

                    txt_skip.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("menu", "menu");
                    strMenu = "menu";
                    editor.commit();
                }
            }
        });

        // Dismisses the brush-size slider and its tap-catcher together, which is the same thing
        // rl_tap does.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_slider.setVisibility(View.GONE);
                rl_tap.setVisibility(View.GONE);
            }
        });

        // Cycles the layer state on each tap. From 0, a tap moves to 1 (image hidden). The next
        // tap reaches 2, which hides the drawing and is stored as -1. The tap after that moves to
        // 0 (both shown).
        rl_hide_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgCount++;

                if (imgCount == 0) {
                    img_change.setBackgroundResource(R.drawable.btnhide2);
                    loadimage.setVisibility(View.VISIBLE);
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == 1) {
                    img_change.setBackgroundResource(R.drawable.btnhide3);
                    loadimage.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == 2) {
                    img_change.setBackgroundResource(R.drawable.btnhide1);
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                    imgCount = -1;
                }

            }
        });

        // Toggles the favourite state by reading s. 1 inserts a row for this entry, and anything
        // else deletes the rows stored under this position. Each branch opens its own DBAdapter
        // with createDataBase, then openDataBase, then getWritableDatabase.
        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CheckButtonB",""+b);
                if(s==1){
                    myDbHelper = new DBAdapter(Detail.this);
                    try {
                        myDbHelper.createDataBase();
                    } catch (IOException e) {
                        // In the insert path a failure to create the database throws an Error,
                        // which ends the app. The delete path only logs the same failure.
                        throw new Error("Unable TO Create DataBase");
                    }
                    try {
                        myDbHelper.openDataBase();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    db = myDbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("title", Home.inform.get(position).getTitle());
                    // Stores the last step index rather than the number of images. For example, 6
                    // step images are stored as 5, which matches the denominator of
                    // txt_step_count.
                    values.put("step", Home.inform.get(position).getStep_imgs().length-1);
                    values.put("main_img", Home.inform.get(position).getMain_img());
                    values.put("position", position);
                    db.insert("tattoo", null, values);

                    myDbHelper.close();
                    btn_fav.setImageResource(R.drawable.ic_favorite_black_24dp);
                    // Moves s from 1 to 2 so that the next tap takes the delete branch.
                    s++;
                }
                else
                {
                    myDbHelper = new DBAdapter(Detail.this);
                    try {
                        myDbHelper.createDataBase();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        myDbHelper.openDataBase();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    db = myDbHelper.getWritableDatabase();
                    // The delete runs through rawQuery. Android's SQLite cursor runs its statement
                    // lazily, on the first call such as getCount, so the count check below is what
                    // actually executes it.
                    cur = db.rawQuery(
                            "Delete from tattoo where position='" + position
                                    + "';", null);
                    Log.e("delete1", "Delete from tattoo where position=" + position + " ;", null);
                    if (cur.getCount() != 0) {
                        if (cur.moveToFirst()) {
                            do {
                                Favgetset favourite = new Favgetset();
                                cur.getString(cur.getColumnIndex("id"));
                                Title = cur.getString(cur.getColumnIndex("title"));
                                step = cur.getString(cur.getColumnIndex("step"));
                                Log.d("viewdd", "" + cur.getColumnIndex("step"));
                                iposition = cur.getString(cur.getColumnIndex("position"));
                                level = cur.getString(cur.getColumnIndex("level"));
                                main_image = cur.getString(cur.getColumnIndex("main_img"));
                                favourite.setTitle(Title);
                                favourite.setStep_imgs(step);
                                favourite.setPosition(iposition);
                                favourite.setLevel(level);
                                favourite.setMain_img(main_image);


                                informFav.add(favourite);
                            } while (cur.moveToNext());
                        }
                    }
                    cur.close();
                    db.close();
                    myDbHelper.close();
                    btn_fav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    // Returns s to 1 so that the next tap inserts again.
                    s--;
                }
            }
        });

        // Toggles the tool menu using b. Opening rotates the icon 180°, slides ll_menu down,
        // slides in undo and redo, and may start the tools tour. Closing reverses these steps.
        // Both paths then also close the side menu.
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(b==1){
                    v.animate().rotation(180).setDuration(500);
                    final Animation myAnim = AnimationUtils.loadAnimation(Detail.this, R.anim.downanim);
                    myAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Once the slide-down ends, ll_menu is laid out at its own bounds
                            // again. If the tools tour has not been recorded, the overlay then
                            // opens on the size button.
                            ll_menu.layout(ll_menu.getLeft(), ll_menu.getTop(), ll_menu.getRight(), ll_menu.getBottom());
                            if (appName.equals("")) {
                                strImgName = getResources().getString(R.string.size);

                                strSkip = "tools";

                                txt_skip.setVisibility(View.VISIBLE);

                                rl_follow.setVisibility(View.VISIBLE);

                                img_follow.setImageBitmap(drawCircledImage(btn_size));
                            } else {

                                rl_follow.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    ll_menu.startAnimation(myAnim);
                    final Animation myAnim1 = AnimationUtils.loadAnimation(Detail.this, R.anim.rightside);
                    btn_undo.startAnimation(myAnim1);
                    btn_undo.layout(btn_undo.getLeft(), btn_undo.getTop(), btn_undo.getRight(), btn_undo.getBottom());

                    final Animation myAnim2 = AnimationUtils.loadAnimation(Detail.this, R.anim.leftside);
                    btn_redo.startAnimation(myAnim2);
                    btn_redo.layout(btn_redo.getLeft(), btn_redo.getTop(), btn_redo.getRight(), btn_redo.getBottom());
                    btn_undo.setVisibility(View.VISIBLE);
                    btn_redo.setVisibility(View.VISIBLE);
                    ll_menu.setVisibility(View.VISIBLE);
                    // b becomes 2, so the next tap takes the closing branch.
                    b++;
                }else {
                    v.animate().rotation(0).setDuration(500);

                    final Animation myAnim = AnimationUtils.loadAnimation(Detail.this, R.anim.upanim);

                    final Animation myAnim1 = AnimationUtils.loadAnimation(Detail.this, R.anim.hideleftanim);

                    final Animation myAnim2 = AnimationUtils.loadAnimation(Detail.this, R.anim.hiderightanim);

                    myAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Collapsing the view to a zero rectangle once its slide-up finishes
                            // keeps it from occupying space. The same pattern is used for undo,
                            // redo and the side menu.
                            ll_menu.layout(0, 0, 0, 0);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    myAnim1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {

                            btn_undo.layout(0, 0, 0, 0);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    myAnim2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {

                            btn_redo.layout(0, 0, 0, 0);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    ll_menu.startAnimation(myAnim);

                    btn_undo.startAnimation(myAnim1);

                    btn_redo.startAnimation(myAnim2);

                    btn_undo.setVisibility(View.GONE);
                    btn_redo.setVisibility(View.GONE);
                    ll_menu.setVisibility(View.GONE);
                    rl_slider.setVisibility(View.GONE);
                    b--;
                    // Both branches leave q at 1, which matches the side menu being closed just
                    // below.
                    if(q==2){
                        q--;
                    }else {
                        q=1;
                    }
                }
                final Animation myAnim = AnimationUtils.loadAnimation(Detail.this, R.anim.upanim);

                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_sidemenu.layout(0, 0, 0, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ll_sidemenu.startAnimation(myAnim);
                // ll_sidemenu was just set to GONE, so the check that follows takes its else
                // branch and turns btn_menu back to 0°.
                ll_sidemenu.setVisibility(View.GONE);
                if (ll_sidemenu.getVisibility() == View.VISIBLE) {
                    ll_sidemenu.setVisibility(View.VISIBLE);
                    btn_menu.animate().rotation(180).setDuration(500);
                } else {
                    ll_sidemenu.setVisibility(View.GONE);
                    btn_menu.animate().rotation(0).setDuration(500);

                }

            }

        });

        // Toggles the size slider and re-enables drawing while keeping the current layer state.
        // The branches for imgCount 1 and -1 re-apply that state's visibility.
        btn_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgCount == 0) {
                    if (rl_slider.getVisibility() == View.VISIBLE) {
                        rl_slider.setVisibility(View.GONE);
                    } else {
                        rl_tap.setVisibility(View.VISIBLE);
                        rl_slider.setVisibility(View.VISIBLE);
                        rl_slider.bringToFront();
                    }
                    drawView.ifDraw = true;

                } else if (imgCount == 1) {
                    if (rl_slider.getVisibility() == View.VISIBLE) {
                        rl_slider.setVisibility(View.GONE);
                    } else {
                        rl_tap.setVisibility(View.VISIBLE);
                        rl_slider.setVisibility(View.VISIBLE);
                        rl_slider.bringToFront();
                    }
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                    drawView.ifDraw = true;
                } else if (imgCount == -1) {
                    if (rl_slider.getVisibility() == View.VISIBLE) {
                        rl_slider.setVisibility(View.GONE);
                    } else {
                        rl_tap.setVisibility(View.VISIBLE);
                        rl_slider.setVisibility(View.VISIBLE);
                        rl_slider.bringToFront();
                    }
                    loadimage.setVisibility(View.VISIBLE);
                    drawView.setVisibility(View.GONE);
                    drawView.ifDraw = true;
                }

                // The listener is attached again on every tap, and each attachment replaces the
                // previous one on the same Croller.
                npicker.setOnProgressChangedListener(new Croller.onProgressChangedListener() {
                    @Override
                    public void onProgressChanged(int progress) {
                        npicker.setLabel(String.valueOf(progress));
                        number = progress;
                        brushhsize = number;
                        lastbrushsize=brushhsize;
                        // Turns the size in dp into pixels for the preview dot. For example,
                        // progress 10 on a screen with density 2.0 gives a 20 px dot.
                        int pixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lastbrushsize, getResources().getDisplayMetrics());
                        img_point.getLayoutParams().height=pixel;
                        img_point.getLayoutParams().width=pixel;
                        img_point.requestLayout();
                        // A static call, so the new brush size is not tied to the drawView
                        // instance.
                        DrawinggView.setBrushSize(lastbrushsize);
                    }
                });
            }
        });
        // Tapping rl_tap closes both the slider and rl_tap itself.
        rl_tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_tap.setVisibility(View.GONE);
                rl_slider.setVisibility(View.GONE);
            }
        });

        // Switches drawView into erase mode while keeping the current layer visibility. The brush
        // button and the colour button both turn erasing off again.
        btn_rubber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imgCount == 0) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == 1) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                } else if (imgCount == -1) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                }
                drawView.onErase(true);

            }
        });

        // Leaves erase mode and opens the colour picker, seeded with the last colour chosen. The
        // dialog id is kept so that onCreate can re-bind this activity if it is recreated while
        // the picker is still open.
        btn_chooseColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imgCount == 0) {
                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == 1) {
                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                } else if (imgCount == -1) {
                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                }

                mDialogId = new ColorPickerDialog(Detail.this, mBackgroundColor, true).show();
                SetColorPickerListenerEvent.setListener(mDialogId, Detail.this);
            }
        });

        // Stops drawing and sets DRAG, then makes this activity the touch listener of loadimage.
        // onTouch pans the image until a finger lifts, at which point mode goes back to NONE and
        // the button must be tapped again.
        btn_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imgCount == 0) {
                    drawView.setVisibility(View.GONE);
                    drawView.ifDraw = false;
                    rl_slider.setVisibility(View.GONE);
                    mode = DRAG;
                    loadimage.setOnTouchListener(Detail.this);
                } else if (imgCount == 1) {
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                    drawView.ifDraw = false;
                    rl_slider.setVisibility(View.GONE);
                    mode = DRAG;
                    loadimage.setOnTouchListener(Detail.this);
                } else if (imgCount == -1) {
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                    drawView.ifDraw = false;
                    rl_slider.setVisibility(View.GONE);
                    mode = DRAG;
                    loadimage.setOnTouchListener(Detail.this);
                }

            }
        });

        // Turns drawing on and erasing off while keeping the current layer visibility.
        btn_brush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgCount == 0) {
                    drawView.setVisibility(View.VISIBLE);
                    rl_slider.setVisibility(View.GONE);
                    drawView.ifDraw = true;
                    drawView.onErase(false);
                } else if (imgCount == 1) {
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                    rl_slider.setVisibility(View.GONE);
                    drawView.ifDraw = true;
                    drawView.onErase(false);
                } else if (imgCount == -1) {
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                    rl_slider.setVisibility(View.GONE);
                    drawView.ifDraw = true;
                    drawView.onErase(false);
                }
            }
        });

        // Sets ZOOM, so two-finger gestures on loadimage scale it and three fingers also rotate
        // it. Unlike the move button, it leaves drawView.ifDraw unchanged.
        btn_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imgCount == 0) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.GONE);
                    mode = ZOOM;
                    loadimage.setOnTouchListener(Detail.this);
                } else if (imgCount == 1) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                    mode = ZOOM;
                    loadimage.setOnTouchListener(Detail.this);
                } else if (imgCount == -1) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                    mode = ZOOM;
                    loadimage.setOnTouchListener(Detail.this);
                }


            }
        });

        // Toggles the side menu using q. When opened while the menu tour is unrecorded, the
        // overlay highlights the delete item and followStep jumps to 8, which continues the tour
        // through img_follow's handler.
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(q==1) {
                    final Animation myAnim = AnimationUtils.loadAnimation(Detail.this, R.anim.downanim);
                    myAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ll_sidemenu.layout(ll_sidemenu.getLeft(), ll_sidemenu.getTop(), ll_sidemenu.getRight(), ll_sidemenu.getBottom());

                            if (strMenu.equals("")) {
                                isopen = true;
                                if (isopen) {
                                    strSkip = "menus";
                                    strImgName = getResources().getString(R.string.delete);

                                    rl_follow.setVisibility(View.VISIBLE);

                                    txt_skip.setVisibility(View.VISIBLE);

                                    // Uses the same 100 ms delay as in intialize, so that
                                    // img_follow has a size before the highlight bitmap is built.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            img_follow.setImageBitmap(drawCircledImage(img_delete));
                                        }
                                    }, 100);

                                    followStep = 8;
                                }
                            } else {

                                rl_follow.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ll_sidemenu.startAnimation(myAnim);
                    ll_sidemenu.setVisibility(View.VISIBLE);
                    q++;
                }else {
                    final Animation myAnim = AnimationUtils.loadAnimation(Detail.this, R.anim.upanim);

                    myAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ll_sidemenu.layout(0, 0, 0, 0);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ll_sidemenu.startAnimation(myAnim);
                    ll_sidemenu.setVisibility(View.GONE);
                    q--;
                }
                // The visibility that was just set decides the icon's rotation: 180° when the menu
                // opened and 0° when it closed.
                if (ll_sidemenu.getVisibility() == View.VISIBLE) {
                    ll_sidemenu.setVisibility(View.VISIBLE);
                    view.animate().rotation(180).setDuration(500);
                } else {
                    ll_sidemenu.setVisibility(View.GONE);
                    view.animate().rotation(0).setDuration(500);
                }

            }

        });

        btn_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.onUndo();
            }
        });

        btn_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.onRedo();
            }
        });

        // Steps back by one while stepIndex is above 0. For example, with 6 images at index 2, one
        // tap shows index 1 and the counter reads "1/5".
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (datapage.get(position).getStep_imgs().length > 0) {
                        if (stepIndex > 0) {
                            stepIndex = stepIndex - 1;
                            SetData(position, stepIndex);
                            // This line must run after SetData, because SetData resets the counter
                            // to "0/last".
                            txt_step_count.setText(stepIndex + "/" + (Home.inform.get(position).getStep_imgs().length-1));
                        }
                    }

            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (datapage.get(position).getStep_imgs().length > 0) {
                        // The upper bound is length-1, so with 6 images the last index shown is 5.
                        if (stepIndex < datapage.get(position).getStep_imgs().length - 1) {
                            stepIndex = stepIndex + 1;
                            SetData(position, stepIndex);
                            txt_step_count.setText(stepIndex + "/" + (Home.inform.get(position).getStep_imgs().length-1));
                        }
                    }

            }
        });

        // Closes the side menu with the same collapse animation that the other close paths use.
        // q-- moves the open flag from 2 back to 1.
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation myAnim = AnimationUtils.loadAnimation(Detail.this, R.anim.upanim);

                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_sidemenu.layout(0, 0, 0, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                ll_sidemenu.startAnimation(myAnim);

                ll_sidemenu.setVisibility(View.GONE);

                if (ll_sidemenu.getVisibility() == View.VISIBLE) {
                    ll_sidemenu.setVisibility(View.VISIBLE);
                    btn_menu.animate().rotation(180).setDuration(500);
                } else {
                    ll_sidemenu.setVisibility(View.GONE);
                    btn_menu.animate().rotation(0).setDuration(500);
                }
                q--;
            }
        });

        // Asks for confirmation before telling drawView to start a new drawing. Cancel leaves the
        // current drawing as it is.
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder clearDialog = new AlertDialog.Builder(Detail.this);
                clearDialog.setTitle("New drawing");
                clearDialog.setMessage("Start new drawing (you will lose the current drawing)?");
                clearDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        drawView.startNew();
                        dialog.dismiss();
                    }
                });
                clearDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                clearDialog.show();

            }
        });

        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the permission is missing, this tap only requests it and shows the failure
                // toast. onRequestPermissionsResult does nothing, so the user has to tap save
                // again after granting.
                int permissionCheck = ActivityCompat.checkSelfPermission(Detail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if(permissionCheck != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(Detail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }

                if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder saveDialog = new AlertDialog.Builder(Detail.this);
                    saveDialog.setTitle("Save drawing");
                    saveDialog.setMessage("Save drawing to device Gallery?");
                    saveDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The grid is hidden while main_frame is captured so that it does not
                            // appear in the saved image, and it is shown again afterwards. The
                            // capture uses a white cache background.
                            gridbackg.setVisibility(View.GONE);
                            main_frame.setDrawingCacheEnabled(true);
                            main_frame.setDrawingCacheBackgroundColor(Color.WHITE);
                            Bitmap bitmap = Bitmap.createBitmap(main_frame.getDrawingCache());
                            boolean saved = saveImageToExternalStorage(bitmap);
                            Toast.makeText(Detail.this, saved ? "Saved Successfully" : "Not Saved Successfully", Toast.LENGTH_SHORT).show();
                            gridbackg.setVisibility(View.VISIBLE);
                        }

                    });
                    saveDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    saveDialog.show();
                }else{
                    Toast.makeText(Detail.this, "Not Saved Successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same capture as save, but writes the bitmap as PNG to the app cache and
                // shares it through a FileProvider URI. The URI's authority comes from the
                // R.string.authority resource.
                try {
                    gridbackg.setVisibility(View.GONE);
                    main_frame.setDrawingCacheEnabled(true);
                    main_frame.setDrawingCacheBackgroundColor(Color.WHITE);
                    Bitmap bitmap = Bitmap.createBitmap(main_frame.getDrawingCache());
                    gridbackg.setVisibility(View.VISIBLE);

                    File cachePath = new File(Detail.this.getCacheDir(), "images");
                    cachePath.mkdirs(); // don't forget to make the directory
                    FileOutputStream stream = new FileOutputStream(cachePath + "/" + "image.png"); // overwrites this image every time
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();

                    File newFile = new File(cachePath + "/" + "image.png");
                    Uri contentUri = FileProvider.getUriForFile(Detail.this, getResources().getString(R.string.authority), newFile);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    // The chooser lets the user pick which app receives the ACTION_SEND intent.
                    // Any IOException from writing the file is only logged, and in that case
                    // nothing is shared.
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows the title of entry mposition, resets the step counter and loads names[stepIndex] into
     * loadimage. It does nothing when datapage is empty.
     */
    public void SetData(int mposition, int i) {
        if (datapage.size() > 0) {
            String file;

            names = datapage.get(mposition).getStep_imgs();

            txt_title.setText(Home.inform.get(mposition).getTitle());

            // Always resets the counter to step 0. For example, an entry with 6 images reads
            // "0/5", and the previous and next handlers overwrite this with the real index
            // afterwards.
            txt_step_count.setText( "0/" + (Home.inform.get(mposition).getStep_imgs().length-1));

            int ImageResource = 0;

            // Guards the array read, so an entry with no step images loads nothing.
            if(stepIndex < names.length) {

                // drop the file extension to get the drawable name
                file = names[stepIndex].substring(0, names[stepIndex].length() - 4);
                String packageName = getPackageName();
                // The stripped name is looked up as a drawable in this package. For example,
                // "step3.png" becomes "step3", and getIdentifier returns 0 when no resource has
                // that name.
                ImageResource = getResources().getIdentifier(file, "drawable", packageName);

                Glide.with(Detail.this)
                        .load(ImageResource)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter() // Image all scale or fit center
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Once the drawable is ready, a matrix is applied that fits it
                                // centred in loadimage. Returning false lets Glide still put the
                                // drawable into the view as usual.
                                zoomOut(resource);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(loadimage);
            }
        }
    }

    /**
     * Builds a matrix mapping the drawable's intrinsic bounds onto loadimage's bounds with CENTER
     * fitting. For example, a 400×200 drawable in an 800×800 view scales by 2 to 800×400 and
     * shifts down by 200. ImageView uses this matrix only when the scale type is MATRIX.
     */
    private void zoomOut(Drawable drawable) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()), new RectF(0, 0, loadimage.getWidth(), loadimage.getHeight()), Matrix.ScaleToFit.CENTER);
        loadimage.setImageMatrix(m);
        loadimage.requestLayout();
    }

    /**
     * Gesture state for onTouch. mode is the current gesture. start and mid hold the first touch
     * point and the two-finger midpoint. oldDist is the finger spacing when the second finger went
     * down, and d is the angle at that moment.
     */
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    private float d = 0f;
    private float newRot = 0f;
    /**
     * Holds the x and y values of the first two fingers from the last second-finger-down. A fresh
     * first touch or any finger lifting clears it, and rotation is allowed only while it is set.
     */
    private float[] lastEvent = null;
    /**
     * matrix is the transform currently applied to the view. savedMatrix is a snapshot taken when
     * a gesture starts, and each move rebuilds matrix from it, so deltas never pile up.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    /**
     * Applies pan, zoom or rotate to the touched ImageView depending on mode. Returning true
     * consumes each event, which keeps the following move events coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        ImageView view = (ImageView) v;
        // The scale type is forced to MATRIX on every event, so setImageMatrix at the end always
        // takes effect.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        float scale;
        view.setAdjustViewBounds(false);

        // ACTION_MASK strips the pointer-index bits, so a second or third finger going down all
        // match ACTION_POINTER_DOWN.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            //first finger down only
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(motionEvent.getX(), motionEvent.getY());
                lastEvent = null;
                break;
            //first and second finger down
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(motionEvent);

                // A spacing of 10 px or less is ignored, which avoids scaling by a ratio over a
                // near-zero distance.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, motionEvent);
                }
                lastEvent = new float[4];
                lastEvent[0] = motionEvent.getX(0);
                lastEvent[1] = motionEvent.getX(1);
                lastEvent[2] = motionEvent.getY(0);
                lastEvent[3] = motionEvent.getY(1);
                d = rotation(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any lifted finger ends the gesture and sets mode to NONE. drawView's visibility
                // is then restored to match imgCount, since the move and zoom buttons may have
                // hidden it.
                mode = NONE;
                lastEvent = null;
                if(imgCount == 0){
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == 1 ) {
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == -1){
                    drawView.setVisibility(View.GONE);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // In DRAG mode the image moves by the finger's offset from where it touched down.
                // For example, going down at (100,100) and moving to (130,90) translates by
                // (30,-10).
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    float dx = motionEvent.getX() - start.x;
                    float dy = motionEvent.getY() - start.y;
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    float newDist = spacing(motionEvent);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // The scale is the current spacing over the starting spacing, taken about
                        // the midpoint. For example, fingers 100 px apart that spread to 150 px
                        // give 1.5×.
                        scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    // Rotation happens only with three fingers down. The matrix turns by the
                    // change in the first two fingers' angle since the second finger went down.
                    if (lastEvent != null && motionEvent.getPointerCount() == 3) {
                        newRot = rotation(motionEvent);
                        float r = newRot - d;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[2];
                        float ty = values[5];
                        float sx = values[0];
                        // The pivot is the translation (values[2], values[5]) plus half the view's
                        // size, scaled by the x scale in values[0].
                        float xc = (view.getWidth() / 2) * sx;
                        float yc = (view.getHeight() / 2) * sx;
                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                break;
        }
        view.setImageMatrix(matrix);
        return true;
    }

    /**
     * Returns the distance in pixels between the first two pointers. If reading the second pointer
     * throws, it returns 0, which fails every 10 px check.
     */
    private float spacing(MotionEvent event) {
        float x;
        try {
            x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {

        }
        return 0f;

    }

    /**
     * Stores the average of the first two pointers' positions in point, which is then used as the
     * pivot for scaling.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Returns the angle of the line from the second pointer to the first, in degrees from -180 to
     * 180, as computed by atan2.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes the bitmap as PNG into a folder named after the app_name string, at the root of
     * external storage. The random UUID in the name gives each save its own file. Any exception
     * returns false, and the caller shows it as a failure toast.
     */
    public boolean saveImageToExternalStorage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/";
        try {
            File myDir = new File(root);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            UUID uuid1 = UUID.randomUUID();
            String fileName = "Editor" + uuid1 + ".png" ;
            File file = new File(myDir, fileName);
            String path = file.getAbsolutePath();
            if (file.exists()) file.delete();
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            galleryAddPic(path);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends a media-scanner broadcast for the file's URI, which asks the system to index the image
     * so that it appears in the gallery.
     */
    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * mDialogId is -1 while no colour picker is open. mBackgroundColor holds the last chosen
     * drawing colour and seeds the next picker.
     */
    private int mDialogId = -1;
    private int mBackgroundColor = Color.BLACK;
    boolean isopen=false;
    /**
     * Saves the picker id and the colour, so that onCreate can restore them and re-bind an open
     * picker after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mDialogId", mDialogId);
        outState.putInt("mBackgroundColor", mBackgroundColor);
    }

    @Override
    public void onColorChanged(int newColor) {
        mBackgroundColor = newColor;
        DrawinggView.setPaintColor(newColor);

    }

    @Override
    public void onDialogClosing() {
        // color picker nolonger active
        mDialogId = -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Loads a banner into ll_ads only when the bannervisible string resource is "yes".
     */
    public void AdShow() {
        if (getResources().getString(R.string.bannervisible).equals("yes")) {
            RelativeLayout banner = findViewById(R.id.ll_ads);
            AdsUtils.loadBanner(banner, Detail.this);
        }
    }

    /**
     * Draws a bitmap the size of img_follow, filled with the overlay colour, and clears a circle
     * whose radius is half of v's width at v's centre on screen. It also copies strImgName into
     * txt_select, and returns null when img_follow has no size yet.
     */
    Bitmap drawCircledImage(View v) {
        int width = img_follow.getWidth();
        int height = img_follow.getHeight();

        if (width < 1 || height < 1) {
            return null;
        }
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(resultBitmap);

        Paint transPaint;
        Paint folderInnerPaint = new Paint();
        folderInnerPaint.setColor(Color.parseColor("#99000000"));
        mCanvas.drawRect(
                new RectF(img_follow.getLeft(), img_follow.getTop(), img_follow.getRight(), img_follow.getBottom()),
                folderInnerPaint);
        transPaint = new Paint();
        transPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode erases the pixels the circle covers, leaving a fully transparent hole.
        transPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // cut a transparent hole over the highlighted view
        float radius = (v.getWidth()) / 2;
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        mCanvas.drawCircle(location[0] + v.getWidth() / 2, location[1] + v.getHeight() / 2, radius, transPaint);
        txt_select.setText(strImgName);
        return resultBitmap;
    }

    /**
     * Looks up this position's favourite rows on a background thread, and then sets the heart icon
     * and the s flag on the UI thread.
     */
    private class Favourites extends AsyncTask<String, Integer, Integer> {


        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected Integer doInBackground(String... urls) {

            // Clears informFav first, so that rows left from earlier calls cannot make the entry
            // look like a favourite.
            informFav.clear();

            myDbHelper = new DBAdapter(Detail.this);
            try {
                myDbHelper.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                myDbHelper.openDataBase();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            db = myDbHelper.getReadableDatabase();

            // Any failure while querying or reading is swallowed. informFav then stays empty, so
            // the entry shows as not a favourite.
            try {
                cur = db.rawQuery(
                        "select * from tattoo where position='" + position + "';",
                        null);
                Log.d("SIZWA", "" + cur.getCount());
                if (cur.getCount() != 0) {
                    if (cur.moveToFirst()) {
                        do {
                            Favgetset favourite = new Favgetset();
                            cur.getString(cur.getColumnIndex("id"));
                            Title = cur.getString(cur.getColumnIndex("title"));
                            step = cur.getString(cur.getColumnIndex("step"));
                            Log.d("viewdd", "" + cur.getColumnIndex("step"));
                            iposition = cur.getString(cur.getColumnIndex("position"));
                            level = cur.getString(cur.getColumnIndex("level"));
                            main_image = cur.getString(cur.getColumnIndex("main_img"));
                            favourite.setTitle(Title);
                            favourite.setStep_imgs(step);
                            favourite.setPosition(iposition);
                            favourite.setLevel(level);
                            favourite.setMain_img(main_image);

                            informFav.add(favourite);
                        } while (cur.moveToNext());
                    }
                }
                cur.close();
                db.close();
                myDbHelper.close();
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * An empty result shows the outline heart and sets s to 1, so the next tap inserts. A
         * non-empty result shows the filled heart and sets s to 2, so the next tap deletes.
         */
        protected void onPostExecute(Integer result) {
            Log.d("CheckB",""+b);
           if (informFav.size() == 0) {
                btn_fav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                s=1;
            } else {
                btn_fav.setImageResource(R.drawable.ic_favorite_black_24dp);
                s=2;
            }
        }
    }
}
