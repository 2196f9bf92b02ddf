package com.calvabex.androidautodataloader.presenter

import com.calvabex.androidautodataloader.networkmodel.AudioData

/**
 * What a caller of AndroidAutoDataLoader.getDataFromServer is told: the loaded feed, or the failure
 * with the feed kept from before (null when none).
 */
interface AudioDataLoadingListener {
    fun onAudioDataLoaded(audioData: AudioData)
    fun onAudioDataLoadingFailed(error: Throwable?, savedData: AudioData?)
}
