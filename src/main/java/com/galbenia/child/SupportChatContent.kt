/*
 * Builds the support chat screen: it keeps the chat URL and a WebView visibility flag as
 * remembered Compose state, registers a launcher whose results go through
 * FileChooserResultHandler, and hands all of these to the body inside a Scaffold with the top bar.
 */
package com.galbenia.child

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

internal class SupportChatContent(private val activity: CustomerSupportViewActivity) {
    @Composable
    operator fun invoke() {
        // Remembered so that recomposition keeps the same state objects instead of resetting them.
        val chatUrl = remember { mutableStateOf("https://tawk.to/chat/YOUR_PROPERTY_ID/default") }
        val showWebView = remember { mutableStateOf(false) }
        val fileChooserLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(),
                FileChooserResultHandler(activity)
            )
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = { SupportChatTopBar(activity) },
            content = { SupportChatBody(showWebView, chatUrl, activity, fileChooserLauncher) }
        )
    }
}
