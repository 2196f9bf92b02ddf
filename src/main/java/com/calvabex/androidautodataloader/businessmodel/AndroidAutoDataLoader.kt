package com.calvabex.androidautodataloader.businessmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import com.calvabex.androidautodataloader.networkmodel.Api
import com.calvabex.androidautodataloader.networkmodel.AudioData
import com.calvabex.androidautodataloader.presenter.AudioDataLoadingListener

class AndroidAutoDataLoader(context : Context) {

    private val mContext = context

    /**
     * Each call starts a new thread; results reach the listener through AudioDataCallback. If
     * building the request throws, the listener is told of the failure with the kept feed.
     */
    fun getDataFromServer(url: String, audioDataLoadingListener: AudioDataLoadingListener?) {
        Thread {
            try {
                Log.d("Test", "Download thread: started")
                val uri = Uri.parse(url)
                // Retrofit base URL built from the request URL itself, with a trailing slash
                val baseUrl: String? = uri.scheme + "://" + uri.authority + uri.path + "/"

                if(baseUrl != null) {
                    val audioDataCall = Api.getInterface(baseUrl).getData(url)
                    if(audioDataCall != null) {
                        audioDataCall.enqueue(AudioDataCallback(audioDataLoadingListener, this))
                    }
                }
            } catch (e: Exception) {
                audioDataLoadingListener?.onAudioDataLoadingFailed(e, getSavedData())
            }
        }.start()
    }

    fun getSavedData(): AudioData? = AudioDataPrefs.getSavedAudioData(mContext)

    /**
     * Uses the caller's context, while getSavedData uses the one given to the constructor.
     */
    fun deleteData(context: Context){ AudioDataPrefs.deleteSavedAudioData(context) }
}
