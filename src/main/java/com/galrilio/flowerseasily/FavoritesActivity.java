package com.galrilio.flowerseasily;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.galrilio.flowerseasily.utilities.DBAdapter;
import com.galrilio.flowerseasily.utilities.Favgetset;

import java.util.ArrayList;

/**
 * A fragment that builds the Favorites grid from the tattoo table of the local database. Each row
 * becomes a Favgetset and also a picture URI pointing at the drawable named by its main_img.
 * PictureAdapter draws those URIs. A tap on a cell opens Detail with the row's stored position.
 * The two lists are filled in the same loop, so a grid index finds its row in informFav.
 */
public class FavoritesActivity extends Fragment {

    /**
     * Row data kept per grid cell, indexed the same way as the pictures list, so the click
     * listener can read the position of the tapped cell.
     */
    ArrayList<Favgetset> informFav;
    GridView grid_fav;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout_fav = inflater.inflate(R.layout.activity_favorites, null);
        grid_fav = layout_fav.findViewById(R.id.gridFav);

        informFav = new ArrayList<>();
        ArrayList<Uri> pictures = new ArrayList<>();
        DBAdapter myDbHelper = new DBAdapter(getActivity());
        SQLiteDatabase db = myDbHelper.getReadableDatabase();
        // Rows come back in the table's default order with no filter, so each favourite row is one
        // cell.
        Cursor cur = db.rawQuery("select * from tattoo;", null);
        while (cur.moveToNext()) {
            Favgetset fav = new Favgetset();
            fav.setMain_img(cur.getString(cur.getColumnIndex("main_img")));
            fav.setPosition(cur.getString(cur.getColumnIndex("position")));
            informFav.add(fav);

            String img = fav.getMain_img();
            // Drops the last four characters, assuming a file extension such as ".png", to get the
            // drawable resource name; for example "daisy.png" becomes "daisy".
            String img_name = img.substring(0, img.length() - 4);
            int id = getResources().getIdentifier(img_name, "drawable", getActivity().getPackageName());
            // An android.resource URI built from the package and numeric id lets Picasso load the
            // bundled drawable the same way as a file URI.
            pictures.add(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + id));
        }
        // The cursor and helper are closed before the grid is shown, since everything needed has
        // already been copied into the two lists.
        cur.close();
        myDbHelper.close();

        grid_fav.setAdapter(new PictureAdapter(getActivity(), pictures));
        grid_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Detail.class);
                // The position column holds text, so it is parsed to int here; Detail receives it
                // as the int extra EXTRA_position.
                intent.putExtra("EXTRA_position", Integer.parseInt(informFav.get(position).getPosition()));
                startActivity(intent);
            }
        });
        return layout_fav;
    }
}
