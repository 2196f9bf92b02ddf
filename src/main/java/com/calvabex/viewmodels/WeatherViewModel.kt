package com.calvabex.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvabex.model.WeatherDataModel

/**
 * The weather screen's state: the weather that its views are bound to.
 */
class WeatherViewModel : ViewModel() {
    val weatherDataModelLive = MutableLiveData<WeatherDataModel>()
}
