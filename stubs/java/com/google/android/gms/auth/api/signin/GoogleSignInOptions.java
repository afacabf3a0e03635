// Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    String serverClientId;

    public static final class Builder {
        private final GoogleSignInOptions built = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions options) {
            built.serverClientId = options.serverClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            built.serverClientId = serverClientId;
            return this;
        }

        /**
         * Adds nothing, unlike the real builder, which requests the email scope.
         */
        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return built;
        }
    }
}
