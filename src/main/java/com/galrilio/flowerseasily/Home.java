/*
 * Shows a grid of flower entries read from a bundled JSON asset. onCreateView optionally loads a
 * banner, replaces the static inform list with an empty one and starts loaddata. loaddata parses
 * the asset off the UI thread while a progress dialog is shown. Then, back on the UI thread, it
 * binds LazyAdapter to the grid and installs a click handler that opens Detail with the tapped
 * position. Grid positions equal list indices because entries are added in JSON array order.
 */
package com.galrilio.flowerseasily;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galrilio.flowerseasily.utilities.GetSet;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    public class Home extends Fragment {
        /**
         * Static, so it outlives this fragment instance; it is replaced on each onCreateView and
         * filled only by loaddata.
         */
        static ArrayList<GetSet> inform;
        private String jsondat;
        GridView grid_main;

        AdView mAdView;
        AdRequest adRequest;

        @Override
        public View onCreateView(LayoutInflater inflater_detail, ViewGroup container, Bundle savedInstanceState) {
           // Inflated without a parent, so the root's layout attributes are not resolved against
           // container.
           View layout_home = inflater_detail.inflate(R.layout.activity_home,null);

            AdShow(layout_home);

            grid_main = layout_home.findViewById(R.id.gridMain);

            // Must be reset before the task starts, because doInBackground only appends; keeping
            // the old list would duplicate every entry when the view is recreated.
            inform = new ArrayList<GetSet>();

            new loaddata().execute();

            return layout_home;

        }

        /**
         * onPreExecute and onPostExecute run on the main thread, doInBackground on a worker, so
         * parsing never touches views.
         */
        class loaddata extends AsyncTask<Void, Void, Void> {

            ProgressDialog pd;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(getActivity());
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                jsondat = loadJSONFromAsset();
                try {
                    // Each element needs string keys title and main_image and an array
                    // step_images; a missing key throws JSONException, which ends the loop and
                    // keeps the entries already added.
                    JSONArray jsonArray = new JSONArray(jsondat);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        GetSet get = new GetSet();

                        JSONObject jObject = jsonArray.getJSONObject(i);
                        get.setTitle(jObject.getString("title"));
                        get.setMain_img(jObject.getString("main_image"));

                        JSONArray array = jObject.getJSONArray("step_images");
                        // Copied into a plain String[] in array order, e.g. a 3-element
                        // step_images yields indices 0 to 2.
                        String[] arrays = new String[array.length()];
                        for (int j = 0; j < array.length(); j++) {
                            arrays[j] = array.getString(j);
                        }

                        get.setStep_imgs(arrays);
                        inform.add(get);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                pd.dismiss();

                // Built only after parsing finishes, from the same list, so the grid shows exactly
                // what was parsed, possibly only a prefix after an exception.
                LazyAdapter lazyAdapter = new LazyAdapter(getActivity(), inform);
                grid_main.setAdapter(lazyAdapter);


                grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(getActivity(), Detail.class);
                        // Only the grid index is passed, so it matches an inform entry only while
                        // the list order stays as parsed.
                        intent.putExtra("EXTRA_position", position);
                        startActivity(intent);

                        // Shown after Detail is started, and only when the resource string equals
                        // yes exactly; any other value skips it.
                        if (getResources().getString(R.string.insertialvisible).equals("yes")) {
                            AdsUtils.showInterstitial(requireActivity());
                        }
                    }
                });
            }
        }

        private String loadJSONFromAsset() {

            String json = null;
            try {
                // Reads the whole asset into one buffer sized by available() and decodes it as
                // UTF-8; an IOException yields null.
                InputStream is = getResources().getAssets().open("json1.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
            return json;
        }

        public void AdShow(View view) {
            // Same exact yes gate as the interstitial; the banner goes into the ll_ads container.
            if (getResources().getString(R.string.bannervisible).equals("yes")) {
                RelativeLayout adContainerView = view.findViewById(R.id.ll_ads);
                AdsUtils.loadBanner(adContainerView, requireActivity());
            }
        }

        class LazyAdapter extends BaseAdapter {

            private Activity activity;
            private ArrayList<GetSet> info = null;

            private LayoutInflater inflater = null;

            public LazyAdapter(Activity a, ArrayList<GetSet> data) {
                activity = a;
                info = data;
                inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            }

            @Override
            public int getCount() {
                return info.size();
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
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid supplies one and inflates custom_main
                // only otherwise.
                View vi = convertView;
                if (convertView == null)
                    vi = inflater.inflate(R.layout.custom_main, null);

                ImageView img_cell = vi.findViewById(R.id.img_cell);

                String img  = info.get(position).getMain_img();
                // Drops the last four characters, a file extension, to get a drawable name, e.g.
                // rose.jpg becomes rose; a name shorter than four characters throws.
                String img_name = img.substring(0, img.length() - 4);

                // getIdentifier returns 0 when no drawable has that name.
                int id = getResources().getIdentifier(img_name, "drawable", getActivity().getPackageName());

                // fit() waits until the ImageView is measured and scales the image to its size.
                Picasso.with(getActivity()).load(id).fit().into(img_cell);

                return vi;
            }
        }
    }
