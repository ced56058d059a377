/*
 * Walks a child through filling and submitting a task review on the edit screen. openTask seeds
 * one daily task t1 under parents/p1, opens TaskActivity and taps the first list row to reach the
 * edit screen, so every test starts there. pickPhoto answers the camera or gallery chooser with a
 * result intent, and the content provider answers the gallery's media query with the file in the
 * companion photo. submit taps submit and polls until a new alert dialog appears. The tests then
 * check the stored files through FirebaseStorage, the review and notification written in the
 * database, the dialog text and the current navigation destination.
 */
package com.galbenia.child.tasks.edit

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.notify.PermissionHelper
import com.galbenia.child.tasks.TaskActivity
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import com.parentalcontrol.smartchild.web.R
import java.io.File
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** A pending task opened from the task list, its work items filled from the camera or gallery, then submitted. */
@RunWith(RobolectricTestRunner::class)
class EditTaskTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = FirebaseDatabase.getInstance()
    private lateinit var a: TaskActivity

    /** The device's media store as the gallery's answer reaches the app: the picked image's file path. */
    class MediaStoreStandIn : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets one row holding photo's path, whatever the URI or selection. Because
         * the row has a single value, the projection must name exactly one column.
         */
        override fun query(uri: Uri, projection: Array<String>?, sel: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply { addRow(arrayOf(photo.path)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, sel: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, sel: String?, args: Array<String>?) = 0
    }

    /**
     * The file lives in the companion so the content provider, which Robolectric creates apart
     * from the test instance, can read it. It must be set before the gallery answer is handled, or
     * the lateinit read throws.
     */
    companion object { lateinit var photo: File }

    @Before
    fun openTask() {
        db.getReference().removeValue()
        // The upload failure is set through a static call, so it is cleared before and after every
        // test and cannot leak into the next one.
        FirebaseStorage.setUploadFailureForTest(null)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("parentId", "p1").putString("childId", "c1").putString("childName", "Kid").commit()
        // t1 is the only task seeded, daily and started long ago, so it is the first and only
        // pending row tapped below.
        db.getReference("parents/p1/tasks/t1").setValue(mapOf("childKey" to "c1", "title" to "Make bed",
            "recurrence" to "daily", "createdAt" to 1000L, "startDateInMillis" to 1000L, "screenTimeInSeconds" to 600))
        a = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        idle()
        // The RecyclerView needs a layout pass before getChildAt(0) returns a row. Tapping that
        // pending row navigates to the edit screen.
        a.findViewById<RecyclerView>(R.id.list).apply { measure(0, 0); layout(0, 0, 1080, 2000) }.getChildAt(0).performClick()
        idle()
    }

    @After
    fun allowUploads() = FirebaseStorage.setUploadFailureForTest(null)

    private fun screen() = (a.supportFragmentManager.findFragmentById(R.id.taskFragmentContainerView) as NavHostFragment)
        .navController.currentDestination!!.id

    private fun row(i: Int): View =
        a.findViewById<RecyclerView>(R.id.task_work_list).apply { measure(0, 0); layout(0, 0, 1080, 2000) }.getChildAt(i)

    /** Taps the row's photo, picks the source in the chooser and answers the started activity with [result]. */
    private fun pickPhoto(i: Int, source: Int, result: Intent) {
        row(i).findViewById<View>(R.id.task_work_img).performClick(); idle()
        // Item 0 of the chooser is the camera and item 1 the gallery, as the tests use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source); idle()
        // The started activity is taken from Robolectric's queue, and the result is sent back to
        // the activity as if that activity had returned RESULT_OK.
        val started = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result); idle()
    }

    private fun submit(beforeIdle: () -> Unit = {}) {
        // beforeIdle runs after the tap but before the main looper is idled, so a test can wait
        // while posted main-thread work is still held back.
        a.findViewById<View>(R.id.submit_task_review).performClick()
        beforeIdle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The submit result arrives asynchronously, so the loop idles and sleeps 10 ms up to 300
        // times (about 3 s) until a dialog other than the one seen before the tap is showing.
        for (i in 0 until 300) { idle(); if (ShadowAlertDialog.getLatestAlertDialog() !== dialog) break; Thread.sleep(10) }
        idle()
    }

    private fun dialogMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString()

    private fun reviews() = db.getReference("parents/p1/taskReviews").get().result.children.map { it.value as Map<*, *> }

    /**
     * Stored files sit under data/p1/taskReview/c1/t1, named from the task id and the 1-based row.
     * For example, row 0 gives t1_1.jpeg and row 2 gives t1_3.jpeg.
     */
    private fun stored(name: String) =
        FirebaseStorage.getInstance().reference.child("data/p1/taskReview/c1/t1/$name").downloadUrl.isSuccessful

    @Test
    fun submitsAGalleryPhotoWithItsNote() {
        photo = File(app.cacheDir, "photo.jpg").apply {
            outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Registering under MediaStore.AUTHORITY routes the app's queries on media URIs to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        assertEquals("Task: Make bed", a.findViewById<TextView>(R.id.edit_task_title1).text.toString())

        // Without media permissions the tap asks for them; once granted, the image source chooser opens.
        row(0).findViewById<View>(R.id.task_work_img).performClick(); idle()
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(PermissionHelper.mediaPermissions.toList(), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        @Suppress("DEPRECATION")
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); idle()
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, started.intent.action)
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"))); idle()
        row(0).findViewById<EditText>(R.id.task_work_description).setText("Made it neatly")

        submit()
        assertTrue(stored("t1_1.jpeg"))
        val review = reviews().single()
        assertEquals(listOf("c1", "Kid", "t1", "completed"), listOf("childKey", "childName", "taskId", "reviewStatus").map { review[it] })
        assertEquals(listOf(mapOf("imageUrl" to "gs://default-bucket/data/p1/taskReview/c1/t1/t1_1.jpeg", "notes" to "Made it neatly")),
            review["reviewImages"])
        // createdAt must be positive-dated no earlier than completedAt, which must itself be
        // positive.
        assertTrue(review["completedAt"] as Long > 0 && review["createdAt"] as Long >= review["completedAt"] as Long)
        val note = db.getReference("parents/p1/notifications").get().result.children.single().value as Map<*, *>
        assertEquals("Task Review", note["title"])
        assertEquals("Your task has been submitted for review.", dialogMessage())
        assertEquals(R.id.taskListFragment, screen())
    }

    @Test
    fun atMostThreeWorkItemsAndTheCameraPhotoIsSubmittedWithTheTappedOne() {
        shadowOf(app).grantPermissions(*PermissionHelper.mediaPermissions)
        val add = a.findViewById<View>(R.id.add_task_work)
        val items = { a.findViewById<RecyclerView>(R.id.task_work_list).adapter!!.itemCount }
        // Starting from one row, two taps reach three rows. That is the limit, so the add button
        // turns disabled.
        add.performClick(); add.performClick(); idle()
        assertEquals(3, items())
        assertFalse(add.isEnabled)
        shadowOf(a).clickMenuItem(R.id.edit_task_reset); idle()
        assertEquals(1, items())
        assertTrue(add.isEnabled)

        add.performClick(); add.performClick(); idle()
        // Only row 2 gets a camera photo. The list of image URLs therefore keeps one entry per
        // row, null for rows 0 and 1 and t1_3.jpeg for row 2.
        pickPhoto(2, 0, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        submit()
        assertEquals(listOf(null, null, "gs://default-bucket/data/p1/taskReview/c1/t1/t1_3.jpeg"),
            (reviews().single()["reviewImages"] as List<*>).map { (it as Map<*, *>)["imageUrl"] })
        assertTrue(stored("t1_3.jpeg"))
    }

    @Test
    fun aPhotoKeepsItsUrlWhenTheLastItemHasNone() {
        shadowOf(app).grantPermissions(*PermissionHelper.mediaPermissions)
        a.findViewById<View>(R.id.add_task_work).performClick(); idle()
        pickPhoto(0, 0, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        // The main thread waits a while first: a review stored meanwhile went out before the photo's URL came.
        submit { for (i in 0 until 100) { if (reviews().isNotEmpty()) break; Thread.sleep(10) } }
        assertEquals(listOf("gs://default-bucket/data/p1/taskReview/c1/t1/t1_1.jpeg", null),
            (reviews().single()["reviewImages"] as List<*>).map { (it as Map<*, *>)["imageUrl"] })
    }

    @Test
    fun aCameraAnswerWithoutAPhotoKeepsTheRowsPhoto() {
        shadowOf(app).grantPermissions(*PermissionHelper.mediaPermissions)
        pickPhoto(0, 0, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        // A second camera answer with no data extra leaves row 0's earlier photo in place, so
        // t1_1.jpeg is still uploaded.
        pickPhoto(0, 0, Intent())
        submit()
        assertEquals(listOf("gs://default-bucket/data/p1/taskReview/c1/t1/t1_1.jpeg"),
            (reviews().single()["reviewImages"] as List<*>).map { (it as Map<*, *>)["imageUrl"] })
    }

    @Test
    fun submitWithoutAPhotoSavesTheNoteAlone() {
        row(0).findViewById<EditText>(R.id.task_work_description).setText("Did it")
        submit()
        // A row without a photo is stored with its note alone and no imageUrl key.
        assertEquals(listOf(mapOf("notes" to "Did it")), reviews().single()["reviewImages"])
        assertEquals("Your task has been submitted for review.", dialogMessage())
    }

    @Test
    fun failedUploadShowsTheFailureDialog() {
        shadowOf(app).grantPermissions(*PermissionHelper.mediaPermissions)
        pickPhoto(0, 0, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        // The failure is set after the photo is picked, so only the upload during submit fails. No
        // review is written and the screen stays on the edit destination.
        FirebaseStorage.setUploadFailureForTest(IOException("network unreachable"))
        submit()
        assertEquals(app.getString(R.string.task_review_failed_alert_message), dialogMessage())
        assertEquals(emptyList<Any>(), reviews())
        assertEquals(R.id.editTaskFragment, screen())
    }
}
