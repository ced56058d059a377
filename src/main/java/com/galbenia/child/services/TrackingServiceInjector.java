/*
 * Sets TrackingService's appsHandler field directly, so that field must be reachable from this
 * package.
 */
package com.galbenia.child.services;

import com.galbenia.child.apps.AppsHandler;

public final class TrackingServiceInjector {
    public static void injectAppsHandler(com.galbenia.child.services.TrackingService instance, AppsHandler appsHandler) {
                instance.appsHandler = appsHandler;
                }
}
