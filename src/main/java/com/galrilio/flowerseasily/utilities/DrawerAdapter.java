/*
 * A list adapter for the side menu that shows each label of a static array as a white single-line
 * text row. The row index is also the item id, and labels are returned as the items, so click
 * handlers can match on either one.
 */
package com.galrilio.flowerseasily.utilities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class DrawerAdapter extends BaseAdapter {

    /**
     * Public and static, so the menu's order and labels are read directly by whatever handles the
     * taps; reordering changes the position each label is reported at.
     */
    public static String[] arr = {"Home", "Favorites", "My Work", "About Us", "Privacy Policy", "Share App", "Rate app", "EXIT APP"};

    private LayoutInflater inflater;

    public DrawerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arr.length;
    }

    @Override
    public Object getItem(int position) {
        return arr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused without inflating; otherwise the platform's simple_list_item_1,
        // whose root is a TextView, is inflated against the list without being attached.
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(arr[position]);
        // The text colour is set on every bind, because the platform layout's default colour would
        // otherwise show on new rows.
        row.setTextColor(Color.WHITE);
        return row;
    }
}
