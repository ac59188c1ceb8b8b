/*
 * Stand-in for Google Play services (see README): not Google's code.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    /**
     * Opens the sign-in screen, the host's part: nothing in the app handles it.
     */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    /**
     * Finishes at once here; Play services returns a pending task.
     */
    public Task<Void> signOut() {
        GoogleSignIn.sAccount = null;
        GoogleSignIn.sChosen = null;
        return new Task<>(null, null);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.sChosen == null) {
            return new Task<>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_REQUIRED));
        }
        GoogleSignIn.sAccount = GoogleSignIn.sChosen;
        return new Task<>(GoogleSignIn.sAccount, null);
    }
}
