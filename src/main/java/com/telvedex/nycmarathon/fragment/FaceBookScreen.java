/*
 * Builds a screen from facebook_layout that hides its own controls while another fragment sits in
 * fragment_container, and shows them again once the back stack empties. The back-stack listener is
 * added in onCreateView and removed in onDestroyView, so each view has exactly one listener. A
 * pending action name can be read back from the saved state, and handlePendingAction consumes it
 * at most once by resetting it to NONE first.
 */
package com.telvedex.nycmarathon.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.util.TrackUtils;

public class FaceBookScreen extends BaseFragment {
    /**
     * Separate from the public field of the same name in BaseFragment; this one is set in
     * onCreateView from TrackUtils.restoreMainControlling, while the base field is filled in
     * onCreate.
     */
    private MainControlling mMainControlling;
    private ViewGroup controlsContainer;
    private Button postStatusUpdateButton;
    private TextView greeting;
    private FragmentManager.OnBackStackChangedListener backStackListener;
	private static final String PERMISSION = "publish_actions";
    /**
     * Key under which the pending action's enum name is read back in onCreateView.
     */
    private final String PENDING_ACTION_BUNDLE_KEY = "sss.facebook.marathon:PendingAction";

    private PendingAction pendingAction = PendingAction.NONE;

    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mMainControlling = TrackUtils.restoreMainControlling(
                mMainControlling, this);

        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            if (name != null) {
                // valueOf throws IllegalArgumentException if the stored name matches no
                // PendingAction constant.
                pendingAction = PendingAction.valueOf(name);
            }
        }

        View view = inflater.inflate(R.layout.facebook_layout, container, false);

        greeting = (TextView) view.findViewById(R.id.greeting);

    	postStatusUpdateButton = (Button) view.findViewById(R.id.postStatusUpdateButton);
    	postStatusUpdateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        controlsContainer = (ViewGroup) view.findViewById(R.id.main_ui_container);

        // Uses the activity's manager, so the check and the listener see fragments that the
        // activity places in fragment_container.
        final FragmentManager fm = getActivity().getSupportFragmentManager();
 
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            // If we're being re-created and have a fragment, hide the main UI controls.
            controlsContainer.setVisibility(View.GONE);
        }

        // Listen for changes in the back stack so we know if a fragment got popped off because the user 
        // clicked the back button.
        fm.addOnBackStackChangedListener(backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only an empty back stack brings the controls back; popping one entry of several
                // leaves them hidden.
                if (fm.getBackStackEntryCount() == 0) {
                    // We need to re-show our UI.
                    controlsContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // the listener goes with the view it shows; the next view adds its own
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroyView();
    }

    private void handlePendingAction() {
        // The value is copied and reset before the switch, so each pending action is handled at
        // most once.
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
        case NONE:
            break;
        case POST_PHOTO:
            break;
        case POST_STATUS_UPDATE:
            break;
        }
    }

}
