/*
 * Writes a parent notification to the Firebase Realtime Database, with the notification's time as
 * the node key. Two notifications with the same time therefore land on one node, and the later
 * write replaces the earlier.
 */
package app.di2

import android.content.Context
import com.galbenia.common.backend.model.Notification
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue

/**
 * Stores a notification for the parent under parents/<parentId>/notifications/<time>, where the
 * parent's app picks it up; the server time of the write goes next to it.
 */
fun saveNotificationForParent(context: Context, notification: Notification, parentId: String?) {
    val reference = FirebaseDatabase.getInstance().getReference(DatabasePaths.getNotificationsPath(parentId) + "/" + notification.time)
    reference.setValue(notification)
    // Runs after setValue because setValue replaces the whole node, so a timestamp child written
    // before it would be wiped. Writes from one client are applied in the order they are made.
    reference.child(AppConstants.NOTIFICATION_CHILD_KEY).setValue(ServerValue.TIMESTAMP)
}
