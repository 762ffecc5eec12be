/*
 * Robolectric tests, under ServerTestRunner, of the screen opened from the side menu's tweet row.
 * That screen loads a hashtag search in its web view and shares text through a chooser. Through
 * the DIALOG_TAG dialog it either opens the Facebook screen or posts an editable tweet to the
 * replacement TwitterApi. @Before opens the screen for each test, and click idles the main looper
 * after every tap, so later lookups see committed fragments and dialogs. Content and dialog are
 * fetched fresh each time because taps replace them.
 */
package com.telvedex.nycmarathon.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.ServerTestRunner;
import com.telvedex.nycmarathon.activity.MainControlling;

import java.lang.reflect.Field;
import java.util.List;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import replacement.TwitterApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class TweetScreenTest {

    private MainControlling main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainControlling.class).setup().get();
        ShadowLooper.idleMainLooper();
        // mFrag holds the side menu, and tapping its tweet row puts the tweet screen into
        // main_content_frame.
        click(main.mFrag.getView(), R.id.ln_sidemenu_tweet);
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    private View dialog() {
        // If no fragment carries the tag, the cast of null passes and getView throws
        // NullPointerException.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG")).getView();
    }

    @Test
    public void loadsTheHashtagSearchAndSharesTheText() {
        WebView web = (WebView) content().getView().findViewById(R.id.webview);
        // %23 is the URL encoding of '#', so the page searches the CityMarathon hashtag.
        assertEquals("https://mobile.twitter.com/search/?q=%23CityMarathon&s=hash", shadowOf(web).getLastLoadedUrl());

        click(content().getView(), R.id.btn_sharinggoaltime);
        // Sharing starts a chooser, and the real send intent rides inside it as EXTRA_INTENT. Its
        // text must equal what initContentToShare(2) builds.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.initContentToShare(2), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookChoiceOpensTheFacebookScreen() {
        click(content().getView(), R.id.btn_tweet);
        // In this dialog the positive button is the Facebook choice.
        click(dialog(), R.id.alert_dialog_positive_button);

        assertTrue(content() instanceof FaceBookScreen);
        assertEquals(View.VISIBLE, content().getView().findViewById(R.id.greeting).getVisibility());
        assertEquals(View.VISIBLE, content().getView().findViewById(R.id.main_ui_container).getVisibility());
    }

    @Test
    public void facebookScreensViewComingBackKeepsOneBackStackListener() throws Exception {
        click(content().getView(), R.id.btn_tweet);
        click(dialog(), R.id.alert_dialog_positive_button);
        // Reads the support FragmentManager's private listener list by reflection, since it has no
        // public getter. The field name must match the support library in use.
        Field field = main.getSupportFragmentManager().getClass().getDeclaredField("mBackStackChangeListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(main.getSupportFragmentManager());
        int before = listeners.size();
        // Switching with s0_38 plus "add" must push a back stack entry, because popping it returns
        // to the Facebook screen. An equal listener count afterwards shows the returning view
        // added no extra listener.
        main.switchContent(main.getString(R.string.s0_38) + "add");
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().popBackStack();
        ShadowLooper.idleMainLooper();

        assertTrue(content() instanceof FaceBookScreen);
        assertEquals(before, listeners.size());
    }

    @Test
    public void editedTweetIsPostedAfterTwitterAuthorization() throws InterruptedException {
        click(content().getView(), R.id.btn_tweet);
        // Choosing Twitter and confirming leads to a dialog whose message field is editable and
        // prefilled with the share text.
        click(dialog(), R.id.btn_twitter);
        click(dialog(), R.id.alert_dialog_positive_button);
        EditText text = (EditText) dialog().findViewById(R.id.alert_dialog_message);
        assertEquals(main.initContentToShare(2), text.getText().toString());
        text.setText("Edited #CityMarathon tweet");
        click(dialog(), R.id.alert_dialog_positive_button);

        // The post completes asynchronously, so the test polls up to 100 times at 100 ms, about
        // ten seconds, before asserting.
        for (int i = 0; i < 100 && !TwitterApi.POSTS.contains("Edited #CityMarathon tweet"); i++) {
            Thread.sleep(100);
        }
        assertTrue(TwitterApi.POSTS.contains("Edited #CityMarathon tweet"));
        // Authorization must also save the adapter's ACCESS_KEY under PREFS_TWITTER_ACCESS_TOKEN
        // in LocalData.
        assertEquals(SocialAuthAdapter.ACCESS_KEY, LocalData.getString("PREFS_TWITTER_ACCESS_TOKEN", null));
    }
}
