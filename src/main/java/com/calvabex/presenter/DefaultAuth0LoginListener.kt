package com.calvabex.presenter

import com.calvabex.analytics.FBAnalytics
import com.calvabex.utils.UserPrefs

/**
 * The Auth0 login's usual ending: a success keeps the reader signed in.
 */
open class DefaultAuth0LoginListener : BrowserLoginListener {
    override fun onLoginSuccess() {
        UserPrefs.setAuth0LoggedIn(true)
        FBAnalytics.setLoggedInProperty(true)
    }

    override fun onLoginFailure() {}
}
