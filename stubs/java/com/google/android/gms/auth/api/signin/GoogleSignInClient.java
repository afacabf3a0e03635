// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in activity's intent, silent sign-in and sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent().setClassName(activity, "com.google.android.gms.auth.api.signin.internal.SignInHubActivity")
                .putExtra("serverClientId", options.serverClientId);
    }

    /**
     * Answers like a finished sign-in, unlike the real client, which fails until an interactive
     * sign-in is done.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.answer(true);
    }

    /** The stand-in keeps no session between sign-ins. */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
