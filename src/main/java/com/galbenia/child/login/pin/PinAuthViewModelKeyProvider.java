package com.galbenia.child.login.pin;

import keys.ViewModelKeys;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.login.pin.PinAuthViewModel}.
 */
public final class PinAuthViewModelKeyProvider implements KeyProvider {
    public static String provide() {
        // The key comes from the class name string, so a wrong name gives a wrong key.
        return ViewModelKeys.keyFor(PinAuthViewModelClassName.getPinAuthViewModelName());
    }
}
