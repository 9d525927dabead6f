/*
 * A fragment that only inflates content_layout and leaves attaching it to the fragment manager.
 */
package com.lordefen.tx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lordefen.tx.R;

public class ContentFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.content_layout,container,false);
    }
}
