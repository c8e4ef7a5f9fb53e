package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in screens library (a sign-in service is not rebuilt here), under the
 * short names the app calls: it signs out and builds the intent that asks for sign-in. No screen
 * answers that intent here, so it never signs anybody in.
 */
public class AuthUI {

    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI d() {
        return INSTANCE;
    }

    /** Signs the current user out. */
    public void a(Context context) {
        FirebaseAuth.getInstance().signOut();
    }

    /** A builder of the sign-in intent. */
    public SignInIntentBuilder a() {
        return new SignInIntentBuilder();
    }

    /** Builds the intent that asks for sign-in. */
    public static class SignInIntentBuilder {
        private final Intent intent = new Intent(ACTION_SIGN_IN);

        public SignInIntentBuilder a(boolean smartLockEnabled) {
            intent.putExtra("smartLockEnabled", smartLockEnabled);
            return this;
        }

        public SignInIntentBuilder a(List<IdpConfig> providers) {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig provider : providers) {
                ids.add(provider.providerId);
            }
            intent.putStringArrayListExtra("providers", ids);
            return this;
        }

        public SignInIntentBuilder a(int themeRes) {
            intent.putExtra("theme", themeRes);
            return this;
        }

        public SignInIntentBuilder a(String tosUrl, String privacyPolicyUrl) {
            intent.putExtra("tosUrl", tosUrl);
            intent.putExtra("privacyPolicyUrl", privacyPolicyUrl);
            return this;
        }

        public Intent a() {
            return new Intent(intent);
        }
    }

    /** One way to sign in. */
    public static class IdpConfig {
        public final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        /** Builder of the email sign-in way. */
        public static class c_2 {
            public IdpConfig a() {
                return new IdpConfig("password");
            }
        }
    }
}
