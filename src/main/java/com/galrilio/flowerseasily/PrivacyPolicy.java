/*
 * A fragment that shows a fixed page by inflating the activity_privacy_policy layout.
 */
package com.galrilio.flowerseasily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class PrivacyPolicy extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_privacy_policy, null);
    }
}
