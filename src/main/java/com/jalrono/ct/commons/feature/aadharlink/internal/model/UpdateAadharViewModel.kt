/*
 * Keeps a private MutableLiveData of Any inside a ViewModel, so the holder survives configuration
 * changes.
 */
package com.jalrono.ct.commons.feature.aadharlink.internal.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UpdateAadharViewModel : ViewModel() {

    private val liveData = MutableLiveData<Any>()
}
