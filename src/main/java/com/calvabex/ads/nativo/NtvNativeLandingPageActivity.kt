/*
 * Shows a Nativo sponsored-article landing page and adds app-styled controls for going back,
 * sharing and changing the font size. In onCreate the activity locks phones to portrait and hands
 * itself to NativoSDK.initLandingPage as the injectable. Through the overridden members, the SDK
 * gets the layout id, lets bindViews wire the views, and reports page-finished and share-URL
 * events. The lateinit views are set only in bindViews, so the listeners, onFontSizeChanged and
 * onStop rely on it having run. The header slides in and out as the user scrolls, and a double tap
 * on the web content closes the page.
 */
package com.calvabex.ads.nativo

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.TextViewCompat

import com.calvabex.fragments.FontSettingsFragment
import com.calvabex.mflib_common.R
import com.calvabex.ui.UIUtils
import com.calvabex.utils.AppConfig
import com.calvabex.utils.MFApp
import com.calvabex.utils.SharingHelper
import com.calvabex.utils.UserPrefs

import java.util.Date

import net.nativo.sdk.NativoSDK
import net.nativo.sdk.injectable.NtvLandingPageInjectable

class NtvNativeLandingPageActivity : AppCompatActivity(),NtvLandingPageInjectable,
    FontSettingsFragment.OnFontSizeChangedListener {

    override lateinit var view:View
    override lateinit var titleLabel:TextView
    override var authorImageView: ImageView? = null
    override var previewImageView:ImageView? = null
    override lateinit var authorNameLabel:TextView
    override lateinit var contentWebView:WebView
    private var dateLabel:TextView? = null;
    private var previewTextLabel:TextView? = null;
    private lateinit var progressBar:ProgressBar
    private lateinit var headerLayout:View
    private lateinit var back:TextView
    private lateinit var btnShare:ImageView
    private lateinit var btnFontSize:ImageView
    private lateinit var scrollView:ScrollView
    /**
     * Stays empty until setShareUrl receives a non-null value, and it is shared as it stands.
     */
    private var shareURL:String = ""
    private lateinit var gestureDetector:GestureDetector

    override fun getDateLabel(): TextView? {
        return dateLabel
    }

    override fun getPreviewTextLabel(): TextView? {
        return previewTextLabel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPortraitOnlyOnPhone()
        NativoSDK.initLandingPage(this)
        // The WebView touch listener set in bindViews reads this field only when an event arrives,
        // so creating the detector after initLandingPage still works.
        gestureDetector = GestureDetector(applicationContext,GestureListener())
    }

    private fun setPortraitOnlyOnPhone() {
        if(MFApp.isPhone()) {
            // If the orientation request throws, the trace is printed and the activity keeps its
            // current orientation.
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getLayout(context: Context): Int {
        return R.layout.native_landing_page
    }

    override fun bindViews(view: View) {
        this.view = view
        contentWebView = view.findViewById(R.id.webView)
        back = view.findViewById(R.id.back)
        authorNameLabel = view.findViewById(R.id.tvAuthor)
        previewImageView = view.findViewById(R.id.ivPreviewImage)
        headerLayout = view.findViewById(R.id.headerLayout)
        titleLabel = view.findViewById(R.id.tvTitle)
        UIUtils.setAppColor(back)
        TextViewCompat.setCompoundDrawableTintList(back, ColorStateList.valueOf(AppConfig.getAppColorScheme()))
        back.setOnClickListener{finish()}
        progressBar = view.findViewById(R.id.progress)
        UIUtils.setAppColor(progressBar)
        btnShare = view.findViewById(R.id.share)
        UIUtils.setAppColor(btnShare)
        btnShare.setOnClickListener{shareContent()}
        btnFontSize = view.findViewById(R.id.fontSize)
        UIUtils.setAppColor(btnFontSize)
        btnFontSize.setOnClickListener{
            FontSettingsFragment().show(supportFragmentManager,"FONT_SETTINGS_DIALOG_FRAGMENT")
        }
        scrollView = view.findViewById(R.id.scrollLayout)
        // Scrolling up shows the header, scrolling down hides it
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (oldScrollY - scrollY > 10) {
               showHeader()
            }  else if (scrollY - oldScrollY > 10) {
               hideHeader()
            }
        }
        // The detector's result is returned, so the WebView still handles any event the detector
        // does not consume, such as ordinary scrolls and single taps.
        contentWebView.setOnTouchListener { _, event ->
            return@setOnTouchListener gestureDetector.onTouchEvent(event!!)
        }

        // A stored size of zero or less means no preference, so the textZoom percentage falls back
        // to the defaultFont integer resource.
        var textZoom = UserPrefs.getFontSize()
        if (textZoom <= 0) {
            textZoom = resources.getInteger(R.integer.defaultFont)
        }
        contentWebView.settings.textZoom = textZoom
    }

    override fun contentWebViewOnPageFinished() {
        progressBar.visibility = View.GONE
    }

    override fun contentWebViewOnReceivedError(description: String?) {

    }

    override fun contentWebViewShouldScroll(): Boolean {
        return true
    }

    override fun formatDate(date: Date?): String? {
        return null
    }

    private fun shareContent() {
        // This is null when the launching intent has no such extra, and it is passed on unchanged.
        val sectionLabel = intent.getStringExtra(MF_SECTION_LABEL)
        val shareData = SharingHelper(this)
        // The title is the WebView's current page title, which can be null before the page has
        // loaded.
        shareData.setTitle(contentWebView.title)
                .setContentUrl(shareURL)
                .setSectionName(sectionLabel)
                .setContentType("Sponsored Article")
                .share()
    }

    override fun onFontSizeChanged(newFontSize: Int) {
        // The dialog's value is applied directly as the textZoom percentage and is not saved here.
        contentWebView.settings.textZoom = newFontSize
    }

    private fun hideHeader() {
        // The visibility check keeps the slide animation from restarting on every scroll event
        // while the header is already hidden.
        if (headerLayout.visibility != View.GONE) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_hide);
            headerLayout.startAnimation(animation)
            headerLayout.visibility = View.GONE
        }

    }

    private fun showHeader() {
        if (headerLayout.visibility != View.VISIBLE) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_down_show);
            headerLayout.startAnimation(animation);
            headerLayout.visibility = View.VISIBLE
        }
    }


    override fun setShareUrl(shareUrl: String?) {
        // A null URL keeps the previously stored value instead of clearing it.
        shareUrl?.let {
            shareURL = shareUrl
        }
    }

    // A double tap on the content closes the landing page
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * This fires on events inside the second tap, so the page closes as soon as the double tap
         * begins.
         */
        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            finish()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return true
        }

    }

    override fun onStop() {
        super.onStop()
        // WebView.resumeTimers applies to every WebView in the process, not only this one.
        contentWebView.resumeTimers()
    }

    override fun finish() {
        super.finish()
        // Every route through finish, whether the back label or a double tap, plays this slide-out
        // transition.
        overridePendingTransition(R.anim.slide_left_middle,R.anim.slide_middle_to_right)
    }

    /**
     * This is the intent extra key that shareContent reads the section name from.
     */
    private val MF_SECTION_LABEL = "MF_SECTION_LABEL"
}
