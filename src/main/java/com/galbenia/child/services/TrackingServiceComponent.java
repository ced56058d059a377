/*
 * Interface the service component is cast to when injecting TrackingService.
 */
package com.galbenia.child.services;

public interface TrackingServiceComponent {
    void injectTrackingService(TrackingService service);
}
