/*
 * Interface the activity component is cast to when injecting PinAccessActivity.
 */
package com.galbenia.child.login.pin;

public interface PinAccessActivityComponent {
    void injectPinAccessActivity(PinAccessActivity activity);
}
