package com.calvabex.presenter

/**
 * Hears how a login ends.
 */
interface BrowserLoginListener {
    fun onLoginSuccess()
    fun onLoginFailure()
}
