// Stand-in for Google Sign-In's GoogleSignInOptions: f is the default; Builder and a_2 (its obfuscated twin) copy it, b() asks for the e-mail, a() builds.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions f = new GoogleSignInOptions(false);

    final boolean requestEmail;

    private GoogleSignInOptions(boolean requestEmail) {
        this.requestEmail = requestEmail;
    }

    public static class Builder {
        private boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            this.requestEmail = options.requestEmail;
        }

        public Builder b() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(requestEmail);
        }
    }

    public static class a_2 extends Builder {
        public a_2(GoogleSignInOptions options) {
            super(options);
        }
    }
}
