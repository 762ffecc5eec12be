package com.telvedex.myasics.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.util.TrackUtils;

/**
 * Allows a user to select whether to share via Facebook, Twitter or email.
 * The chosen option is stored in {@link LocalData}.
 * <br/><br/>
 * Visually, this dialog consists of the following components:
 * <ul>
 * <li><b>Title</b> - A {@link TextView} providing the dialog title. This title
 * is passed to {@link #newInstance} via the
 * {@link #DIALOG_TITLE} key.</li>
 * <li><b>Options</b> - One button per sharing option; Facebook is selected
 * by default.</li>
 * <li><b>Buttons</b> - The positive button
 * text is passed to {@link #newInstance} via the
 * {@link #DIALOG_POSITIVE_BUTTON_TEXT} key.</li>
 * </ul>
 */
public class ShareFaceBookOrTweetOrMailDialogFragment extends DialogFragment
        implements View.OnClickListener {
	
	private static final String DIALOG_TITLE = "DIALOG_TITLE";
    private static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";
    private static final String DIALOG_POSITIVE_BUTTON_TEXT = "DIALOG_POSITIVE_BUTTON_TEXT";
    private static final String DIALOG_NEGATIVE_BUTTON_TEXT = "DIALOG_NEGATIVE_BUTTON_TEXT";
    private static final String DIALOG_REQUEST_ID = "DIALOG_REQUEST_ID";

    private TextView mTitleTextView;
    private View mTitleSeparator;
    
    private Button mPositiveButton;
    protected DialogListener mOnDialogClickListener;
    
    private ImageButton btn_twitter;
    private View btn_face;
    private ImageButton btn_email;
    
    
    private MainControlling mMainControlling;
    
    /**
     * Creates a new instance of this dialog.
     * 
     * @param title
     *            the text for the title bar.
     * @param message
     *            the text for the body of the dialog.
     * @param positiveButtonText
     *            the text for the positive button.
     * @param negativeButtonText
     * 			  the text for  the negative button. 
     * @param dialogType
     *            the type of the dialog
     * @return a DialogFragment ready to be shown.
     */
    public static ShareFaceBookOrTweetOrMailDialogFragment newInstance(String title,
            String message, String positiveButtonText, String negativeButtonText, Utility.DIALOG_TYPE dialogType) {
    	// Unlike the reset dialog, this one has a no-argument constructor and gets MainControlling
    	// from TrackUtils in onCreateView.
    	ShareFaceBookOrTweetOrMailDialogFragment frag = new ShareFaceBookOrTweetOrMailDialogFragment();
        Bundle args = new Bundle();
        args.putString(DIALOG_TITLE, title);
        args.putString(DIALOG_MESSAGE, message);
        args.putString(DIALOG_POSITIVE_BUTTON_TEXT, positiveButtonText);
        args.putString(DIALOG_NEGATIVE_BUTTON_TEXT, negativeButtonText);
        args.putSerializable(DIALOG_REQUEST_ID, dialogType);
        frag.setArguments(args);
        return frag;
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the dialog to have a light theme without a title
        setStyle(STYLE_NO_TITLE, R.style.Holo_Theme_Dialog_Light);
    }
    
    
    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	
    	// restore the MainControlling reference
    	mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);
    	
        View view = inflater.inflate(R.layout.choose_face_tweet_email_dialogfragment,
                container, false);

        mTitleTextView = (TextView) view.findViewById(R.id.alert_dialog_title);

        mTitleSeparator = view
                .findViewById(R.id.alert_dialog_title_hairline);
        
        mTitleTextView.setText(getArguments().getString(DIALOG_TITLE));
        
        // A title of length zero hides both the title and its hairline; any other title shows
        // both.
        if ((mTitleTextView.getText() != null) &&
                (mTitleTextView.getText().length() < 1)) {
            mTitleTextView.setVisibility(View.GONE);
            mTitleSeparator.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleSeparator.setVisibility(View.VISIBLE);
        }
        
        mPositiveButton = (Button) view
                .findViewById(R.id.alert_dialog_positive_button);
        mPositiveButton.setText(getArguments().getString(
                DIALOG_POSITIVE_BUTTON_TEXT));
        mPositiveButton.setOnClickListener(this);
        
        // Back and outside taps cannot close this dialog, so the positive button is the only way
        // out.
        setCancelable(false);
        
        setEnableORDisablebutton(view);
        return view;
    }
    
    /**
     * The three buttons act as a radio group: the disabled one is the current choice, and each tap
     * writes that choice to LocalData.
     */
    private void setEnableORDisablebutton(View view) {
    	btn_face = (ImageButton) view.findViewById(R.id.btn_face);
    	btn_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the disabled button marks the selected option
				btn_face.setEnabled(false);
				// btn_twitter and btn_email are assigned only later in this method; the listener
				// touches them only when clicked, and by then they are set.
				btn_twitter.setEnabled(true);
				btn_email.setEnabled(true);
				
				// store the name of the chosen option
				 writeToPrefsChooseSocial("facebook");
			}
		});
    	btn_twitter = (ImageButton) view.findViewById(R.id.btn_twitter);
    	btn_twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the disabled button marks the selected option
				btn_face.setEnabled(true);
				btn_twitter.setEnabled(false);
				btn_email.setEnabled(true);
				
				 // The stored value is spelled "twiiter", so readers of PREFS_SOCIAL_TO_SHARE must
				 // compare against that exact string.
				 writeToPrefsChooseSocial("twiiter");
			}
		});
    	
    	btn_email = (ImageButton) view.findViewById(R.id.btn_email);
    	btn_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the disabled button marks the selected option
				
				btn_face.setEnabled(true);
				btn_twitter.setEnabled(true);
				btn_email.setEnabled(false);
				
				 writeToPrefsChooseSocial("email");
			}
		});
       
    	// This must run after all three buttons are bound, since the Facebook listener uses the
    	// other two; it also saves "facebook" each time the view is created.
    	btn_face.performClick();// Facebook is selected by default
    	
   
    }
    
    
    /**
     * Write the name of social wich should do the share in {@link LocalData}, that name could be  facebook twiiter  or  email
     * @param nameSocial
     * the name of social without spaces and could be three strings: facebook, twiiter or email.
     */
    private void writeToPrefsChooseSocial(String nameSocial) {
    	// The latest choice overwrites earlier ones under one key, and it is saved as soon as a
    	// tap happens, whether or not the dialog is confirmed.
    	LocalData.putString("PREFS_SOCIAL_TO_SHARE", nameSocial);
	}


  
    /**
     * Sets the listener for the dialog's button clicks.
     * 
     * @param listenter
     *            the listener object.
     */
    public void setOnDialogClickListener(DialogListener listenter) {
        mOnDialogClickListener = listenter;
    }

    @Override
    public void onClick(View v) {
    	// Any view other than the positive button counts as negative, though only the positive
    	// button registers this listener.
    	if(v.equals(mPositiveButton)){
    		try {
    			// The dialog closes before the listener runs, so it closes even when no listener
    			// is set and the resulting NullPointerException is swallowed.
    			dismiss();
            	mOnDialogClickListener.onDialogButtonClicked(Dialog.BUTTON_POSITIVE,
            			(Utility.DIALOG_TYPE) getArguments().get(DIALOG_REQUEST_ID));
        	} catch (NullPointerException nullPointerException) {
        	}   
    	}
    	else{
    		try {
    			dismiss();
            	mOnDialogClickListener.onDialogButtonClicked(Dialog.BUTTON_NEGATIVE,
            			(Utility.DIALOG_TYPE) getArguments().get(DIALOG_REQUEST_ID));
        	} catch (NullPointerException nullPointerException) {} 
    		
    	}
    	
    }
}
