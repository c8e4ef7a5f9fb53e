package com.google.firebase.auth;

/**
 * Stand-in for the sign-in service (not rebuilt here): it only holds the signed-in user. Nobody
 * is signed in until a test's or a run's own call to signIn.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        // One instance is returned with no FirebaseApp setup, unlike Firebase, which needs an
        // initialized app.
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public FirebaseUser a() {
        return currentUser;
    }

    /** Signs this user in; only a test or a run calls it. */
    public void signIn(FirebaseUser user) {
        currentUser = user;
    }

    public void signOut() {
        // Only the field is cleared, and no auth-state listeners are notified.
        currentUser = null;
    }
}
