package com.galbenia.child.login;

/**
 * Holds the fully qualified name of {@link com.galbenia.child.login.AuthViewModel}.
 */
public final class AuthViewModelClassName {
    /**
     * Must match AuthViewModel's fully qualified name; renaming that class means updating this.
     */
    public static String getAuthViewModelName() {
        return "com.galbenia.child.login.AuthViewModel";
    }
}
