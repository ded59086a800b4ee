/*
 * An ArrayAdapter over picture URIs that inflates the custom_main cell layout and has Picasso load
 * each URI into the cell's image view.
 */
package com.galrilio.flowerseasily;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

// the cells of the Favorites and My Work grids: one picture each, laid out like Home's
class PictureAdapter extends ArrayAdapter<Uri> {

    PictureAdapter(Context context, List<Uri> pictures) {
        // The layout id given to the superclass is not used for rendering, because getView below
        // inflates custom_main itself.
        super(context, R.layout.custom_main, pictures);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell from the grid is reused as is, so only the image changes and no new view
        // is inflated while scrolling.
        View vi = convertView;
        if (convertView == null)
            vi = LayoutInflater.from(getContext()).inflate(R.layout.custom_main, null);

        ImageView img_cell = vi.findViewById(R.id.img_cell);
        // fit() waits until the ImageView is measured and scales the picture to its size; loading
        // runs off the main thread.
        Picasso.with(getContext()).load(getItem(position)).fit().into(img_cell);

        return vi;
    }
}
