/*
 * Keeps a single AudioData as Gson JSON under one key of a private SharedPreferences file, with
 * save, load and delete that each swallow any exception, so callers never see a failure and a
 * failed load looks the same as having no saved data.
 */
package com.calvabex.androidautodataloader.businessmodel

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvabex.androidautodataloader.networkmodel.AudioData

object AudioDataPrefs {
    private const val PREF_ID = "AUDIO_DATA"
    private const val KEY_AUDIOS = "KEY_AUDIO"

    /**
     * Each save replaces the earlier value; commit writes synchronously and blocks the calling
     * thread.
     */
    fun saveAudioData(context: Context, audioData: AudioData) {
        try {
            val pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE)
            val editor = pref.edit()
            val data = Gson().toJson(audioData)
            editor.putString(KEY_AUDIOS, data)
            editor.commit()
        } catch (e: Exception) {
        }

    }

    fun getSavedAudioData(context: Context): AudioData? {
        try {
            val pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE)
            val data = pref?.getString(KEY_AUDIOS, "")
            val type = object : TypeToken<AudioData>() {}.type
            return Gson().fromJson<AudioData>(data, type)
        } catch (e: Exception) {
        }

        // Reached only when reading or parsing threw.
        return null
    }

    fun deleteSavedAudioData(context: Context) {
        try {
            val pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE)
            val editor = pref?.edit()
            editor?.remove(KEY_AUDIOS)?.commit()
        } catch (e: Exception) {
        }

    }
}
