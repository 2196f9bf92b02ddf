package com.calvabex.presenter

/**
 * A video playing on the section front, which the front pauses before a link opens.
 */
interface VideoPlayerStrip {
    fun pauseVideo()
}
