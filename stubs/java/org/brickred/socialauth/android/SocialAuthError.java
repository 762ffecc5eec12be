// Stand-in for socialauth's SocialAuthError.
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
}
