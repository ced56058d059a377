/*
 * Supplies the AuthViewModel class name as a string key, passed through Dagger's null check for
 * provided values.
 */
package com.galbenia.child.login;

import dagger.internal.Preconditions;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.login.AuthViewModel}.
 */
public final class AuthViewModelKeyProvider implements KeyProvider {
    public static String provide() {
        return Preconditions.checkNotNullFromProvides(AuthViewModelClassName.getAuthViewModelName());
    }
}
