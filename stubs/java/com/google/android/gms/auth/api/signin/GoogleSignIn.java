// Stand-in for Google Sign-In: the sign-in activity's result answers with the account given it, or is cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** Play services' status code of a sign-in that the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;
    private static GoogleSignInAccount account;

    /** The account that sign-ins answer with (null: the user cancels). */
    public static void setStandInAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * Unlike Google Sign-In, which reads the outcome from the intent's extras, this only checks
     * that data is non-null.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return answer(data != null);
    }

    static Task<GoogleSignInAccount> answer(boolean finished) {
        GoogleSignInAccount signedIn = finished ? account : null;
        return signedIn != null ? new Task<>(signedIn, null) : new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
    }
}
