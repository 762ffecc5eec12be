/*
 * Tells whether a whole string matches Android's e-mail address pattern.
 */
package com.obvavik.utils;

import android.util.Patterns;

public class TextValidation {

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
