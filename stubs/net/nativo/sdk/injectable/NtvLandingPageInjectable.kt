// Stand-in for the Nativo ad SDK (no registry serves it): the landing page interface, with the
// members that NtvNativeLandingPageActivity overrides.
package net.nativo.sdk.injectable

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import java.util.Date

interface NtvLandingPageInjectable {
    var view: View
    var titleLabel: TextView
    var authorImageView: ImageView?
    var previewImageView: ImageView?
    var authorNameLabel: TextView
    var contentWebView: WebView

    fun getDateLabel(): TextView?
    fun getPreviewTextLabel(): TextView?
    fun getLayout(context: Context): Int
    fun bindViews(view: View)
    fun contentWebViewOnPageFinished()
    fun contentWebViewOnReceivedError(description: String?)
    fun contentWebViewShouldScroll(): Boolean
    fun formatDate(date: Date?): String?
    fun setShareUrl(shareUrl: String?)
}
