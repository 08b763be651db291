/*
 * Keeps a once-a-second local countdown for the sleep timer and publishes the milliseconds left in
 * timeRemain, where 0 means no countdown is shown.
 */
package com.ixlefen.bookplayer.fragments.timer

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TimerBottomSheetViewModel : ViewModel() {
    private var timer: CountDownTimer? = null

    val timeRemain: MutableLiveData<Long> = MutableLiveData(0L)

    fun trackTimeLeft(timeLeft: Long) {
        // Cancelling first keeps at most one CountDownTimer alive; tracking 300000 ms posts
        // roughly 299000, 298000 and so on, then 0 from onFinish.
        clearTimer()
        timer = object : CountDownTimer(timeLeft, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                timeRemain.postValue(millisUntilFinished)
            }

            // 0 is posted on finish, so the label hides when the countdown ends.
            override fun onFinish() = timeRemain.postValue(0L)
        }
        timer?.start()
    }

    fun clearTimer() {
        timer?.cancel()
        timer = null
        timeRemain.postValue(0L)
    }

    override fun onCleared() {
        super.onCleared()
        clearTimer()
    }
}
