package com.telvedex.nycmarathon.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.adapter.SlideshowImageAdapter;
import com.telvedex.util.TrackUtils;

public class SlideshowScreen extends BaseFragment {

    /**
     * Comes in through the constructor, or from the activity when the system recreates the fragment
     * using the no-argument constructor.
     */
    private MainControlling mMainControlling;

    public SlideshowScreen() {
    }

    /**
     * Use this to instantiate fragment
     * 
     * @param topScreen
     */
    @SuppressLint("ValidFragment")
    public SlideshowScreen(MainControlling topScreen) {
        mMainControlling = topScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slideshow_layout, container, false);

        ListView lvImages = (ListView) view.findViewById(R.id.listViewImages);
        // Restores the controller after recreation before the adapter is built with it.
        mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);
        lvImages.setAdapter(new SlideshowImageAdapter(mMainControlling));

        return view;
    }
}
