package com.ixlefen.bookplayer.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by MainActivity and its fragments through the activity's ViewModelStore: Koin's
 * viewModel() on the activity and activityViewModels() in a fragment use the same default key, so
 * both get one instance. The no-arg constructor lets either side create it first.
 */
class MainViewModel : ViewModel() {

    /**
     * Bottom margin in px of the banner container. No value until MainActivity sets one.
     */
    private val bottomMargin = MutableLiveData<Int>()

    /**
     * Height in px of the loaded banner ad, 0 when it failed. No value before the first result.
     */
    private val _adViewSize = MutableLiveData<Int>()
    val adViewSize: LiveData<Int> = _adViewSize

    fun getBottomMargin(): LiveData<Int> = bottomMargin

    /**
     * Set from the main thread, so observers see the new value at once.
     */
    fun setBottomMargin(margin: Int) {
        bottomMargin.value = margin
    }

    fun setAdViewSize(size: Int) {
        _adViewSize.value = size
    }
}
