/*
 * A fragment that lists, in a grid, every file in a folder of external storage named after the
 * app's app_name string. The files are shown through PictureAdapter as file URIs. The list is read
 * once, each time the view is created.
 */
package com.galrilio.flowerseasily;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

public class MyWork extends Fragment {

    GridView grid_work;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout_work = inflater.inflate(R.layout.activity_my_work, null);
        grid_work = layout_work.findViewById(R.id.gridWork);

        // the drawings that Detail saved
        ArrayList<Uri> works = new ArrayList<>();
        // File.listFiles returns null when the folder is missing or is not a directory, so a first
        // run with no saved drawings takes the null branch.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            // Every entry in the folder becomes a cell, in the order listFiles returns them,
            // without filtering by file type.
            for (File file : files) {
                works.add(Uri.fromFile(file));
            }
        }

        grid_work.setAdapter(new PictureAdapter(getActivity(), works));
        return layout_work;
    }
}
