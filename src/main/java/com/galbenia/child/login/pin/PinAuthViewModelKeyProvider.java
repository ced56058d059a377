/*
 * Returns the PinAuthViewModel class name as a key string, checked non-null as Dagger requires of
 * provided values.
 */
package com.galbenia.child.login.pin;

import dagger.internal.Preconditions;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.login.pin.PinAuthViewModel}.
 */
public final class PinAuthViewModelKeyProvider implements KeyProvider {
    public static String provide() {
        return Preconditions.checkNotNullFromProvides(PinAuthViewModelClassName.getPinAuthViewModelName());
    }
}
