package com.valtatec.mylibrary.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Loading and failure state shared by the view models.
 */
open class BaseViewModel : ViewModel() {
    val showLoading = MutableLiveData<Boolean>()
    val failed = MutableLiveData<String?>()
}
