/*
 * Stand-in for Google sign-in's GoogleSignInOptions
 * (com.google.android.gms.auth.api.signin.GoogleSignInOptions): what the sign-in page is asked for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, true, null);
    final boolean email;
    final boolean id;
    final String serverClientId;

    private GoogleSignInOptions(boolean email, boolean id, String serverClientId) {
        this.email = email;
        this.id = id;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private boolean email;
        private boolean id;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            id = options.id;
            serverClientId = options.serverClientId;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        /**
         * Any value, null included, replaces an earlier one here, where the real builder rejects
         * an empty or a differing server client id.
         */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, id, serverClientId);
        }
    }
}
