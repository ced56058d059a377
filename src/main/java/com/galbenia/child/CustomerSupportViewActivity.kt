/*
 * Hosts the support chat in a Compose screen made of a top bar with a back arrow and a WebView
 * body. onCreate builds the content through SupportChatContent and sets it inside the app theme.
 * The body's WebView flips a shared visibility flag as pages start and finish loading. On a file
 * request from the page, it parks the page's callback on the activity and starts the picker
 * through the given launcher, and the activity fields are where the picker's result is later
 * handed back.
 */
package com.galbenia.child

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.parentalcontrol.smartchild.web.R
import unnamed.AppTheme

/**
 * The support chat: a web page in a WebView, which may ask for files to upload.
 */
class CustomerSupportViewActivity : AppCompatActivity() {

    /** Pending file request of the WebView, answered by FileChooserResultHandler. */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /** The single-file form older WebViews use. */
    var uploadMessage: ValueCallback<Uri>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = SupportChatContent(this)
        setContent { AppTheme { content() } }
    }
}

/**
 * The title comes from text_support_chat_title. The back arrow finishes the activity; it does not
 * step back through the web page's history.
 */
@Composable
internal fun SupportChatTopBar(activity: CustomerSupportViewActivity) {
    TopAppBar(
        title = { Text(text = stringResource(R.string.text_support_chat_title)) },
        navigationIcon = {
            IconButton(onClick = { activity.finish() }) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        }
    )
}

/**
 * Loads chatUrl; a progress indicator covers the page until it has loaded, and file requests of
 * the page go through launcher.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun SupportChatBody(
    showWebView: MutableState<Boolean>,
    chatUrl: MutableState<String>,
    activity: CustomerSupportViewActivity,
    launcher: ActivityResultLauncher<Intent>
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // factory runs only when the view is first created, so the URL is loaded once, and later
        // changes to chatUrl do not reload the page.
        AndroidView(modifier = Modifier.fillMaxSize(), factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = object : WebViewClient() {
                    // Each new page load sets the flag to false, so the spinner covers the page
                    // again until onPageFinished sets it back to true.
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        showWebView.value = false
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        showWebView.value = true
                    }
                }
                webChromeClient = object : WebChromeClient() {
                    // Returning true tells the WebView the request is handled. The stored callback
                    // must later receive a value, or null on cancel, before the page can open
                    // another chooser.
                    override fun onShowFileChooser(
                        webView: WebView?,
                        callback: ValueCallback<Array<Uri>>?,
                        params: FileChooserParams?
                    ): Boolean {
                        // A request still pending is cancelled before the new one takes its place.
                        activity.filePathCallback?.onReceiveValue(null)
                        activity.filePathCallback = callback
                        // Uses the intent built from the page's accepted types; without params it
                        // falls back to ACTION_GET_CONTENT for any file type.
                        launcher.launch(params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).setType("*/*"))
                        return true
                    }
                }
                loadUrl(chatUrl.value)
            }
        })
        // The spinner sits on top of the WebView inside the Box, and the WebView stays composed
        // underneath, so loading goes on while it is hidden.
        if (!showWebView.value) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
