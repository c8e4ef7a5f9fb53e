package com.google.firebase.auth;

/**
 * Stand-in for the sign-in service's user (a sign-in service is not rebuilt here): a uid and an
 * email, under the short getter names the app calls.
 */
public class FirebaseUser {

    private final String uid;
    private final String email;

    /**
     * This can be built directly, whereas Firebase's FirebaseUser is abstract.
     */
    public FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    /** The user's uid. */
    public String H() {
        return uid;
    }

    /** The user's email. */
    public String D() {
        return email;
    }
}
