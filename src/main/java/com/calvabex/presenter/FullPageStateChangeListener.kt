package com.calvabex.presenter

import androidx.media3.ui.PlayerView

/**
 * The screen that hosts a video which can go full screen: its own bars step aside and come back.
 */
interface FullPageStateChangeListener {
    fun enterFullScreen(playerView: PlayerView)
    fun exitFullScreen()
}
