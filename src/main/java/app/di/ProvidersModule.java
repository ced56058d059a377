package app.di;

import androidx.compose.runtime.internal.StabilityInferred;

import app.data.ScreenTimeRealmStore;
import app.data.RealmTaskStorage;

@StabilityInferred(
    parameters = 0
)
public final class ProvidersModule {

    /**
     * A new ScreenTimeRealmStore on every call.
     */
    public final ScreenTimeRealmStore provideScreenTimeRealmStore() {
        return new ScreenTimeRealmStore();
    }

    /**
     * A new RealmTaskStorage on every call.
     */
    public final RealmTaskStorage provideRealmTaskStorage() {
        return new RealmTaskStorage();
    }
}
