/*
 * Lets a user subscribe an email address to a newsletter list, with a Subscribe button that is
 * enabled only while the terms box is checked and the email field is non-empty. onCreateView
 * builds the privacy-link HTML and updates the main activity's menu state. onViewCreated then
 * binds the views, prefills the email for a logged-in user, and wires the checkbox, text watcher
 * and click listener, all of which feed checkActiveBtnSubscribe. A click with a valid address
 * shows the progress bar and runs addToList on a new thread. addToList calls the MailChimp list
 * API and hands the outcome to showResult, which posts a dialog back to the UI thread.
 */
package com.telvedex.nycmarathon.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.myasics.view.StyleableAutoCompleteTextView;
import com.telvedex.myasics.view.StyleableButton;
import com.telvedex.myasics.view.StyleableCheckBoxView;
import com.telvedex.myasics.view.StyleableTextView;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.StandardAlertDialog;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.nycmarathon.util.Utils;
import com.telvedex.util.TrackUtils;

import rsg.mailchimp.api.Constants;
import rsg.mailchimp.api.MailChimpApiException;
import rsg.mailchimp.api.lists.ListMethods;
import rsg.mailchimp.api.lists.MergeFieldListUtil;

/**
 * Show the screen for signing up to the newsletter.
 */
public class NewsLetterScreen extends BaseFragment
{
    /**
     * Holds the address to subscribe; it is read by the enable check, by the click validation and
     * by the worker thread.
     */
    private StyleableAutoCompleteTextView mEmailField;

    private StyleableTextView mTermOfServicePrivacyText;

    private TextView mTvCondition;

    private StyleableButton btn_subcribe;

    /**
     * Main activity reference, obtained in onCreateView; it supplies menu state, the API key and
     * list id, and the thread used to post results to the UI.
     */
    private MainControlling mMainControlling;

    private StyleableCheckBoxView mTermsOfServicePrivacyCheckbox;// For the
                                                                 // check
                                                                 // conditon
                                                                 // widget

    private boolean mIsCheckBtnAcceptTerm;

    private String mTermsOfServicePrivacyHtmlText;// This is content for
                                                  // manage Policy & Conditon
                                                  // <link>

    private NewsLetterScreen newsletter;

    /**
     * Made visible when a valid address is submitted and hidden again by showResult on the UI
     * thread.
     */
    private ProgressBar progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Must run first, because the format call and the menu updates below read fields of
        // mMainControlling.
        mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);
        View rootView = inflater.inflate(R.layout.newsletterlayout, container, false);

        // Builds "lead text <a href=url>link text</a>" from two strings and the privacy URL held
        // by the activity; onViewCreated renders it with Html.fromHtml so the anchor part becomes
        // a link span.
        mTermsOfServicePrivacyHtmlText = String.format("%s <a href=\"%s\">%s</a>",
                getString(R.string.s14_04), mMainControlling.strSettingsPrivacyUrl,
                getString(R.string.s14_04_link_range));

        progressbar = (ProgressBar) rootView.findViewById(R.id.progressLoading);
        
        // Marks this screen's entry as chosen in the menu and records it as the main content;
        // showResult switches both to another entry after a successful subscription.
        mMainControlling.mFrag.setItemBeChoice(getString(R.string.s0_38));
        mMainControlling.strMainContent = getString(R.string.s0_38);
        return rootView;
    }

    /**
     * check active Subscribe button
     */
    private void checkActiveBtnSubscribe()
    {
        ApplicoLogger.i(LOG_TAG, "checkActiveBtnSubscribe");

        // Both conditions must hold, so a checked box with an empty field leaves the button
        // disabled; a field holding only spaces counts as non-empty here.
        if (mIsCheckBtnAcceptTerm && !mEmailField.getText().toString().isEmpty())
        {
            btn_subcribe.setEnabled(true);
        }
        else
        {
            btn_subcribe.setEnabled(false);
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        ApplicoLogger.i(LOG_TAG, "onViewCreated with view = " + view);

        super.onViewCreated(view, savedInstanceState);

        mEmailField = (StyleableAutoCompleteTextView) view.findViewById(R.id.txt_email);
        mTermOfServicePrivacyText = (StyleableTextView) view
                .findViewById(R.id.txt_signupFragment_privacy_policy);
        btn_subcribe = (StyleableButton) view.findViewById(R.id.btn_subcribe);
        mTermsOfServicePrivacyCheckbox = (StyleableCheckBoxView) view
                .findViewById(R.id.chkbox_signupFragment_privacy_policy);
        mTvCondition = (TextView) view.findViewById(R.id.textViewCondition);

        mTermOfServicePrivacyText.setText(Html.fromHtml(mTermsOfServicePrivacyHtmlText));
        // LinkMovementMethod is what makes the anchor spans respond to taps; without it the link
        // text shows but does nothing.
        mTermOfServicePrivacyText.setMovementMethod(LinkMovementMethod.getInstance());

        mTvCondition.setText(Html.fromHtml(getString(R.string.s10_30)));
        mTvCondition.setMovementMethod(LinkMovementMethod.getInstance());

        // set auto field
        mAutoCompleteTextView = mEmailField;
        // Kept so the anonymous click listener can call closeKeyboard on this fragment.
        newsletter = this;

        if (LocalData.getBoolean("PREFS_IS_LOGGED_IN", false))
        {
            // The email is filled in before the text watcher is attached, so the prefill does not
            // trigger checkActiveBtnSubscribe; the explicit call at the end of this method sets
            // the button's first state instead.
            setEmailValue();
        }

        // set Button listener
        btn_subcribe.setOnClickListener(onClickBtnSubscribeListener);
        // set checkbox listener
        mTermsOfServicePrivacyCheckbox.setOnCheckedChangeListener(onCheckedChangeAcceptTermOfService);
        // set text watcher on email text box
        mEmailField.addTextChangedListener(textWatcherEmailField);

        // check active subscribe button
        checkActiveBtnSubscribe();
    }

    /**
     * set on listener for accept term of service The button Subscribe will be
     * activation when check
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeAcceptTermOfService = new CompoundButton.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // The flag mirrors the checkbox so that checkActiveBtnSubscribe can decide without
            // reading the widget.
            mIsCheckBtnAcceptTerm = isChecked;
            checkActiveBtnSubscribe();
        }
    };

    /**
     * set Click listener for button Subscribe
     */
    private View.OnClickListener onClickBtnSubscribeListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // An invalid address only shows a dismissable alert and nothing is sent.
            if (!Utils.isEmailValid(mEmailField.getText().toString()))
            {
                StandardAlertDialog.showWithDismissButton(getActivity(), getString(R.string.s10_35));

            }
            else
            {
                progressbar.setVisibility(View.VISIBLE);
                newsletter.closeKeyboard();
                // The request is started only while the terms box is checked.
                if (mTermsOfServicePrivacyCheckbox.isChecked())
                {
                    // The network call runs off the UI thread; addToList blocks on it and posts
                    // its own result back.
                    Runnable run = new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            // Trimmed so surrounding spaces are not sent; an address that trims to
                            // empty is never submitted.
                            String email = mEmailField.getText().toString().trim();
                            if (email != null && email.length() > 0)
                            {
                                addToList(email);
                            }

                        }
                    };
                    new Thread(run).start();
                }

            }

        }
    };

    /**
     * set TextWatcher the check the text is typing in Email text
     */
    private TextWatcher textWatcherEmailField = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Re-evaluates the button after every edit, so clearing the field disables it again.
            checkActiveBtnSubscribe();
        }
    };

    /**
     * Subscribes the given address to the MailChimp list and shows the result.
     */
    private void addToList(String emailAddy)
    {
        // Runs on the worker thread started by the click listener.
        ApplicoLogger.i(LOG_TAG, "addToList with emailAddy = " + emailAddy);

        // The success texts are the defaults; the catch block replaces them, so whichever pair is
        // set when finally runs is the one shown.
        String title = getString(R.string.s14_05);
        String message = getString(R.string.s14_06);

        boolean isError = false;

        ListMethods listMethods = new ListMethods(mMainControlling.mMailChimpApiKey);
        try
        {
            MergeFieldListUtil mergeFields = new MergeFieldListUtil();
            // Locale.toString uses an underscore, so en_US becomes en-US here.
            String language = Utility.getUserLocale(mMainControlling).toString().replace("_", "-");
            mergeFields.addField("LCCODE", language);
            mergeFields.addField("DATASRC", mMainControlling.mMarathon_user_agent);
            mergeFields.addField("OS", "Android");
            
            Utils.sendPushWooshAdvanceTag(mMainControlling);
            
            // Blocks until the API answers; a MailChimpApiException jumps to the catch block.
            listMethods.listSubscribe(mMainControlling.mMailChimpListId, emailAddy, mergeFields,
                    Constants.EmailType.text, true, true, true,
                    true);
            
            
        }
        catch (MailChimpApiException e)
        {
            ApplicoLogger.e(LOG_TAG, e);

            title = mMainControlling.getString(R.string.s14_07);
            message = mMainControlling.getString(R.string.s14_08);
            // An error whose message contains "already subscribed" gets its own text. For example,
            // repeating a signup with the same address shows s14_13 instead of s14_08, still
            // flagged as an error.
            if (e.getMessage().contains("already subscribed"))
            {
                message = mMainControlling.getString(R.string.s14_13);
            }
            isError = true;
        }
        finally
        {
            // Placed in finally so that the dialog is produced on both the success path and the
            // API-error path.
            showResult(this, isError, message, title);
        }
    }

    private void showResult(final NewsLetterScreen news, final boolean isError, final String message,
            final String title)
    {
        ApplicoLogger.i(LOG_TAG, String.format("showResult with news = %s isError = %b message = %s", news,
                isError, message));

        Runnable run = new Runnable()
        {

            @Override
            public void run()
            {
                // nothing to show once the screen was left while the request ran
                if (!isAdded())
                {
                    return;
                }
                // Hidden here, on the UI thread, because the worker thread that ran the request
                // must not touch views.
                progressbar.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(title).setMessage(message)
                        .setPositiveButton(getString(R.string.s0_40), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();

                                // Only a success leaves the screen: it clears the
                                // PREFS_SUBCRIBE_SHOW flag, moves the menu selection to s0_39 and
                                // goes back; after an error the user stays on the screen to retry.
                                if (!isError)
                                {
                                    LocalData.putBoolean("PREFS_SUBCRIBE_SHOW", false);
                                    mMainControlling.mFrag.setItemBeChoice(getString(R.string.s0_39));
                                    mMainControlling.strMainContent = getString(R.string.s0_39);
                                    mMainControlling.onBackPressed();
                                    
                                }
                            }
                        });
                builder.create().show();
            }
        };

        // getActivity() is null if the fragment was detached while the request ran, so the
        // activity kept in mMainControlling takes the result to the UI thread.
        mMainControlling.runOnUiThread(run);
    }

    @Override
    public void onDestroy()
    {
        // Closes the sliding menu if it is still open when this screen is destroyed.
        if (mMainControlling.getSlidingMenu().isMenuShowing())
        {
            mMainControlling.getSlidingMenu().toggle();
        }
        super.onDestroy();
    }

    /**
     * get email when user has been logged in
     */
    private void setEmailValue()
    {
        ApplicoLogger.i(LOG_TAG, "setEmailValue");

        // Repeats the login check so the method does nothing for a logged-out user; when no email
        // is stored, the field is set to an empty string.
        if (LocalData.getBoolean("PREFS_IS_LOGGED_IN", false))
        {
            mEmailField.setText(LocalData.getString("PREFS_USER_EMAIL", ""));
        }
    }
}
