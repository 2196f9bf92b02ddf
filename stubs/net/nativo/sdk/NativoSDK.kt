// Stand-in for the Nativo ad SDK (no registry serves it). initLandingPage does the SDK's part for
// one sponsored landing page, taking the article from the activity's intent extras EXTRA_URL,
// EXTRA_TITLE and EXTRA_AUTHOR, where the real SDK takes it from its ad server.
package net.nativo.sdk

import android.app.Activity
import android.view.LayoutInflater
import android.webkit.WebView
import android.webkit.WebViewClient
import net.nativo.sdk.injectable.NtvLandingPageInjectable

object NativoSDK {

    const val EXTRA_URL = "ntv_url"
    const val EXTRA_TITLE = "ntv_title"
    const val EXTRA_AUTHOR = "ntv_author"

    fun initLandingPage(injectable: NtvLandingPageInjectable) {
        val activity = injectable as Activity
        val view = LayoutInflater.from(activity).inflate(injectable.getLayout(activity), null)
        injectable.bindViews(view)
        activity.setContentView(view)
        val url = activity.intent.getStringExtra(EXTRA_URL)
        injectable.titleLabel.text = activity.intent.getStringExtra(EXTRA_TITLE)
        injectable.authorNameLabel.text = activity.intent.getStringExtra(EXTRA_AUTHOR)
        injectable.setShareUrl(url)
        injectable.contentWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                injectable.contentWebViewOnPageFinished()
            }
        }
        url?.let { injectable.contentWebView.loadUrl(it) }
    }
}
