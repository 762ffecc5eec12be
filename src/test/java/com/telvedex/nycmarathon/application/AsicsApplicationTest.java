/*
 * Runs StartedServices against the replacement server for a logged-in user whose token the server
 * knows. It then checks that the OAuth endpoint from the base document, the user's email and the
 * runs link all land in LocalData.
 */
package com.telvedex.nycmarathon.application;

import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.ServerTestRunner;
import com.telvedex.nycmarathon.myasics.service.StartedServices;

import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.RunTrackerApi;

import static org.junit.Assert.assertEquals;

@RunWith(ServerTestRunner.class)
public class AsicsApplicationTest {

    @Test
    public void startFetchesTheBaseDocumentAndTheLoggedInUser() throws Exception {
        RunTrackerApi.addUser("start@runner.example", "secret1");
        // The server maps start-token to this user. The login flag and the token are stored, so
        // the app starts as that user.
        RunTrackerApi.TOKENS.put("start-token", "start@runner.example");
        LocalData.putBoolean("PREFS_IS_LOGGED_IN", true);
        LocalData.putString("PREFS_ACCESS_TOKEN", "start-token");

        StartedServices.run();

        assertEquals("https://api.runtracker.example/oauth/token", LocalData.getString("PREFS_OAUTH_ENDPOINT", null));
        assertEquals("start@runner.example", LocalData.getString("PREFS_USER_EMAIL", null));
        assertEquals("my/runs", LocalData.getString("PREFS_RUNS_LINK", null));
    }
}
