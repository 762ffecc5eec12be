/*
 * Robolectric tests, under ServerTestRunner, of creating an account from the MyASICS screen, which
 * the base class opens before each test. signUp opens the sign-up form, fills it, ticks only the
 * terms box and submits. The tests then read the account stored in RunTrackerApi.USERS, the dialog
 * messages and the screen left in the content frame.
 */
package com.telvedex.nycmarathon.fragment;

import android.widget.CheckBox;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.ServerTestRunner;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import replacement.RunTrackerApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class SignUpFragmentTest extends MyAsicsScreen {

    private void signUp(String email, String password) throws Exception {
        view(R.id.btn_loginFragment_signup).performClick();
        ShadowLooper.idleMainLooper();
        type(R.id.edttxt_signupFragment_email, email);
        type(R.id.edttxt_signupFragment_password, password);
        ((CheckBox) view(R.id.chkbox_signupFragment_terms)).setChecked(true);
        click(R.id.btn_signupFragment_signup);
    }

    @Test
    public void signUpRegistersTheAccountAndReturnsToMyAsics() throws Exception {
        signUp("new@runner.example", "secret1");

        Map<String, Object> user = RunTrackerApi.USERS.get("new@runner.example");
        assertEquals("secret1", user.get("password"));
        assertEquals(true, user.get("terms_and_conditions"));
        assertEquals(false, user.get("receive_promotional_email"));
        assertTrue(content() instanceof LoginFragment);
        assertTrue(messages().contains(main.getString(R.string.signup_done)));
    }

    @Test
    public void registeredAddressOrTooLongPasswordIsRefused() throws Exception {
        // Registering the address first makes the sign-up a duplicate.
        RunTrackerApi.addUser("taken@runner.example", "secret1");
        signUp("taken@runner.example", "secret1");
        assertTrue(messages().contains(main.getString(R.string.s10_43)));

        // s0_39 switches back to MyASICS, where signUp's first tap finds the sign-up button.
        main.switchContent(main.getString(R.string.s0_39));
        ShadowLooper.idleMainLooper();
        // The password is 40 characters long; it must be refused with s10_39 and the form must
        // stay open.
        signUp("long@runner.example", "a-password-longer-than-thirty-characters");
        assertTrue(messages().contains(main.getString(R.string.s10_39)));
        assertTrue(content() instanceof SignUpFragment);
    }
}
