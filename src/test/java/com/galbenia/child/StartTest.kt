/*
 * Starts the app from its launcher on an empty device and runs the store migration from its first
 * schema version. It also holds helpers that other tests use to tap Compose nodes by their text.
 * clickText looks through every Compose host under a View and searches each semantics tree
 * depth-first for a node that shows or is described by the text. It then climbs to the nearest
 * clickable ancestor and runs that node's click action directly.
 */
package com.galbenia.child

import android.app.Activity
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.ViewGroup
import app.data.RealmSchemaMigration
import com.galbenia.child.welcome.WelcomeActivity
import com.google.firebase.FirebaseApp
import io.realm.DynamicRealm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app starts from the manifest's launcher, through ChildApplication. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    @Test
    fun launcherOpensWelcomeScreenOnFreshDevice() {
        val activity = AppStart.launch()
        assertEquals(WelcomeActivity::class.java, activity.javaClass)
        assertTrue(AppStart.visibleTexts(activity).containsAll(listOf("Parent's device", "Child's device")))
    }

    @Test
    fun aVersionOneStoreTakesEveryMigrationStep() {
        val realm = DynamicRealm()
        // Migrating from version 1 to the latest version must leave both daily-limit classes in
        // the schema.
        RealmSchemaMigration().migrate(realm, 1, RealmSchemaMigration.latestVersion)
        assertNotNull(realm.schema["DailyLimitRealm"])
        assertNotNull(realm.schema["DailyLimitAppUsage"])
    }
}

/** Clicks the clickable Compose node that shows [text] or is described by it (or its nearest clickable parent). */
fun clickText(activity: Activity, text: String) = clickText(activity.window.decorView, text)

fun clickText(root: View, text: String) {
    val node = composeRoots(root).firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode, text) }
        ?: throw AssertionError("no clickable \"$text\" on screen")
    // Runs the click action directly instead of dispatching a touch; the !! fails if the action
    // has no handler.
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

private fun find(node: SemanticsNode, text: String): SemanticsNode? {
    if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true) {
        var n: SemanticsNode? = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        // A match with no clickable ancestor is passed over, and the search goes on into its
        // children.
        if (n != null) return n
    }
    return node.children.firstNotNullOfOrNull { find(it, text) }
}
