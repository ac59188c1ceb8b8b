/*
 * Stand-in for Google Play services (see README): not Google's code. It keeps the signed-in
 * account in memory for the app's process.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    /**
     * The extra in which the sign-in screen returns the account's display name.
     */
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    static GoogleSignInAccount sAccount;
    /**
     * The account that the player chose on the sign-in screen, which the device keeps when the
     * app's own cached account (sAccount) is lost, so that a silent sign-in finds it again.
     */
    static GoogleSignInAccount sChosen;

    /**
     * Both arguments are ignored here; Play services configures the client by the options.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * The context is ignored; Play services keeps this account across process restarts.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sAccount;
    }

    /**
     * An answer of the sign-in screen that names an account signs that account in; no answer, or
     * one without an account, is a cancelled sign-in.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_DISPLAY_NAME) == null) {
            return new Task<>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        sAccount = new GoogleSignInAccount(data.getStringExtra(EXTRA_DISPLAY_NAME));
        sChosen = sAccount;
        return new Task<>(sAccount, null);
    }
}
