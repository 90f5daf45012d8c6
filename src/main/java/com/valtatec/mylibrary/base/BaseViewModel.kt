package com.valtatec.mylibrary.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Loading and failure state shared by the view models. loading and error are other names of
 * showLoading and failed, so producers and observers meet.
 */
open class BaseViewModel : ViewModel() {
    val showLoading = MutableLiveData<Boolean>()
    val loading: MutableLiveData<Boolean> get() = showLoading
    val failed = MutableLiveData<String?>()
    val error: MutableLiveData<String?> get() = failed
}
