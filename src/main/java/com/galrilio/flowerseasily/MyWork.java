package com.galrilio.flowerseasily;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.io.File;

public class MyWork extends Fragment {

    File[] works;
    GridView grid_work;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout_work = inflater.inflate(R.layout.activity_my_work, null);
        grid_work = (GridView) layout_work.findViewById(R.id.gridWork);

        // the drawings that Detail saved
        File myDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        works = myDir.listFiles();
        if (works == null) {
            works = new File[0];
        }

        grid_work.setAdapter(new WorkAdapter());
        return layout_work;
    }

    class WorkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return works.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null)
                vi = getLayoutInflater().inflate(R.layout.custom_main, null);

            ImageView img_cell = (ImageView) vi.findViewById(R.id.img_cell);
            Picasso.with(getActivity()).load(works[position]).fit().into(img_cell);

            return vi;
        }
    }
}
