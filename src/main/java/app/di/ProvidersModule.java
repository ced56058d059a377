/*
 * Creates a new ScreenTimeRealmStore or RealmTaskStorage on every call; the module itself keeps no
 * state or cache.
 */
package app.di;

import app.data.ScreenTimeRealmStore;
import app.data.RealmTaskStorage;

public final class ProvidersModule {

    public final ScreenTimeRealmStore provideScreenTimeRealmStore() {
        return new ScreenTimeRealmStore();
    }

    public final RealmTaskStorage provideRealmTaskStorage() {
        return new RealmTaskStorage();
    }
}
