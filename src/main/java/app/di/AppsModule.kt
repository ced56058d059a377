/*
 * Creates a new AppsHandler for the given Application on every call.
 */
package app.di

import android.app.Application
import com.galbenia.child.apps.AppsHandler

class AppsModule {
    fun provideAppsHandler(app: Application): AppsHandler {
        return AppsHandler(app)
    }
}
