package com.galbenia.child.services

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

/**
 * The app's accessibility service, the one the setup wizard, the accessibility screens and the
 * settings' web-history row ask to switch on (isAccessibilityServiceEnabled). The blocking itself
 * runs in TrackingService, so the service handles no events.
 */
class ChildAccessibilityService : AccessibilityService() {

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}
}
