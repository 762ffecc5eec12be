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
     * Comes in through the constructor, so it is lost when the system recreates the fragment using
     * the no-argument constructor.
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
        // The adapter is built before onViewCreated runs, so it gets whatever mMainControlling
        // holds here, which can be null after recreation.
        lvImages.setAdapter(new SlideshowImageAdapter(mMainControlling));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the controller after recreation, but this runs after the adapter has already
        // been created with the old value.
        mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);
    }
}
