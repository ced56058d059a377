package com.galbenia.child.login.pin;

/**
 * Holds the fully qualified name of {@link com.galbenia.child.login.pin.PinAuthViewModel}.
 */
public final class PinAuthViewModelClassName {
    public static String getPinAuthViewModelName() {
        // Must equal PinAuthViewModel's fully qualified name; update it on any rename.
        return "com.galbenia.child.login.pin.PinAuthViewModel";
    }
}
