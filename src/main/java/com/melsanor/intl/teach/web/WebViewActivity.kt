/*
 * Screen holding a single WebView that loads the url extra and takes the title extra as its title.
 * goActivity starts it from the application context returned by Utils, so callers need no
 * Activity, which is why FLAG_ACTIVITY_NEW_TASK is added.
 */
package com.melsanor.intl.teach.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.blankj.utilcode.util.Utils

/** Shows the page at the url it is started with. */
class WebViewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // The title is null when the extra is absent.
        title = intent.getStringExtra(KEY_TITLE)
        // A missing url extra loads an empty string instead.
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    companion object {
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"

        @JvmStatic
        fun goActivity(url: String?, title: String?) {
            val app = Utils.getApp()
            app.startActivity(Intent(app, WebViewActivity::class.java).putExtra(KEY_URL, url)
                .putExtra(KEY_TITLE, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
