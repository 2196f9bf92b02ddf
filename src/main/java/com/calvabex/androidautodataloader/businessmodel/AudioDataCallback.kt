package com.calvabex.androidautodataloader.businessmodel

import com.calvabex.androidautodataloader.networkmodel.AudioData
import com.calvabex.androidautodataloader.presenter.AudioDataLoadingListener
import com.calvabex.utils.MFApp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps a good feed and hands it to the listener. An error, a failure or an empty body leaves the
 * kept feed as it was and tells the listener, with that kept feed.
 */
class AudioDataCallback(
    private val listener: AudioDataLoadingListener?,
    private val loader: AndroidAutoDataLoader
) : Callback<AudioData> {

    override fun onResponse(call: Call<AudioData>, response: Response<AudioData>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            AudioDataPrefs.saveAudioData(MFApp.getContext(), body)
            listener?.onAudioDataLoaded(body)
        } else {
            onFailure(call, Exception("HTTP " + response.code() + " " + response.message()))
        }
    }

    override fun onFailure(call: Call<AudioData>, t: Throwable) {
        listener?.onAudioDataLoadingFailed(t, loader.getSavedData())
    }
}
