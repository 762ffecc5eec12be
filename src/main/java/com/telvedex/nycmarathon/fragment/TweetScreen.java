/*
 * Shows a Twitter hashtag search in a WebView and offers two ways to share: the app's own
 * social-network chooser dialog and the Android share sheet. onCreateView builds the search
 * address from a query stored in LocalData and sets up the WebView. onViewCreated then loads that
 * address and wires the two buttons, so the WebView must exist before it runs. Dialog answers
 * return through onDialogButtonClicked. Depending on the answer, it opens a tweet-editing dialog,
 * switches to the Facebook screen, or posts the edited text to Twitter on a background thread,
 * asking for authorization first when no access token is stored.
 */
package com.telvedex.nycmarathon.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.Utility.DIALOG_TYPE;
import com.telvedex.util.TrackUtils;
import com.telvedex.util.UtilsGeneral;

public class TweetScreen extends BaseFragment {


    /**
     * Set by the one-argument constructor or restored in onCreateView. Sharing and dialog handling
     * read it.
     */
    private MainControlling mMainControlling;
    /**
     * Built in onCreateView and loaded in onViewCreated.
     */
    private String mhashtaglink;
    public String mRequestToken;
    public String oauthVerifier;
    public String mUrl;

    public TweetScreen() {

    }

    public TweetScreen(MainControlling mainControlling) {
        mMainControlling = mainControlling;
    }

    private WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);
        // With no stored query, the default empty string leaves the search term empty.
        String strTwiiterSearceQuery = LocalData.getString("PREFS_TWITTER_STRING_QUERY", "");
        // Encodes each hash sign so a hashtag stays part of the q parameter instead of starting a
        // URL fragment. For example, "#run" becomes "%23run".
        strTwiiterSearceQuery = strTwiiterSearceQuery.replaceAll("#", "%23");
        mhashtaglink = "https://mobile.twitter.com/search/?q=" + strTwiiterSearceQuery + "&s=hash";

        View rootView = inflater.inflate(R.layout.tweet_layout, container, false);

        // Assigns the webview field that onViewCreated uses to load the search.
        initWebView(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // load link hashtag twitter
        webview.loadUrl(mhashtaglink);

        // Let the user choose a network: twitter shows the tweet share alert, otherwise facebook share
        Button btnShare = (Button) view.findViewById(R.id.btn_tweet);
        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The answer arrives as SHOW_SOCIAL_TOCHOOSE in onDialogButtonClicked.
                showChooseSocialNetWorkDialogFragmen(R.string.s0_06, "", R.string.s0_11, R.string.s2_25,
                        DIALOG_TYPE.SHOW_SOCIAL_TOCHOOSE);
            }
        });

        // Native share
        Button btn_sharing = (Button) view.findViewById(R.id.btn_sharinggoaltime);
        btn_sharing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.setType("text/plain");

                // Uses the same share text, initContentToShare(2), as the tweet share dialog below.
                String contentResult = mMainControlling.initContentToShare(2);
                sendIntent.putExtra(Intent.EXTRA_TEXT, contentResult);
                // The chooser lets the user pick any app that accepts plain-text ACTION_SEND.
                startActivity(Intent.createChooser(sendIntent, "Marathon ASICS"));

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds the WebView, turns on JavaScript for the loaded page and installs a default
     * WebChromeClient.
     */
    private void initWebView(View rootView) {
        webview = (WebView) rootView.findViewById(R.id.webview);


        final WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
        });

        // Links inside the page are not followed
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL was handled, so it does not load it.
                return true;
            }
        });
    }



    @Override
    public void onDialogButtonClicked(int whichButton, DIALOG_TYPE dialogType) {

        super.onDialogButtonClicked(whichButton, dialogType);
        // Ignores answers once the fragment is detached, since getActivity and the string lookups
        // need an attached fragment.
        if (isAdded()) {


            if (dialogType.equals(DIALOG_TYPE.SHOW_SOCIAL_TOCHOOSE)) {
                if (whichButton == AlertDialog.BUTTON_POSITIVE) {
                    // is chosen twitter
                    if (LocalData.getBoolean("PREFS_TWIITER_IS_CHOOSE", false)) {
                        showTwoButtonContentToShare(R.string.s0_06,
                                mMainControlling.initContentToShare(2), R.string.s0_11, R.string.s2_25,
                                DIALOG_TYPE.SHOW_CONTENT_TOSHARE_TWEET);
                    } else {
                        mMainControlling.switchContent(getString(R.string.item_facebook));

                    }
                }
            } else if (dialogType.equals(DIALOG_TYPE.SHOW_CONTENT_TOSHARE_TWEET)
                    && whichButton == AlertDialog.BUTTON_POSITIVE) {
                // The edited text is posted off the UI thread, after Twitter's authorization when
                // no token is stored yet.
                final Thread post = new Thread() {
                    @Override
                    public void run() {
                        // Reads strContentEditTextToShare when the thread runs, so it posts
                        // whatever text MainControlling holds at that moment.
                        UtilsGeneral.shareTwitter(mMainControlling.strContentEditTextToShare, false, null, null, false);
                    }
                };
                // With a stored access token the post starts at once; otherwise it waits for
                // authorization.
                if (LocalData.getString("PREFS_TWITTER_ACCESS_TOKEN", null) != null) {
                    post.start();
                } else {
                    UtilsGeneral.askTwitterPermision(getActivity(), new UtilsGeneral.AskPermissionListener() {
                        @Override
                        public void successGetToken() {
                            post.start();
                        }

                        // When no token is obtained, the thread is never started and nothing is
                        // posted.
                        @Override
                        public void failGetToken() {
                        }
                    });
                }
            }
        }
    }

}
