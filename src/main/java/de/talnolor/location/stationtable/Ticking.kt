package de.talnolor.location.stationtable

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

private val minuteTicks = MutableLiveData<Long>()

/** The current time in minutes, told each full minute while some board is started. */
val currentMinute: LiveData<Long> get() = minuteTicks

/** Ticks [currentMinute] each full minute while [lifecycle] is at least started. */
fun startTicking(lifecycle: Lifecycle) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        private val handler = Handler(Looper.getMainLooper())
        private val tick = object : Runnable {
            override fun run() {
                val now = System.currentTimeMillis()
                minuteTicks.value = now / 60_000
                handler.postDelayed(this, 60_000 - now % 60_000)
            }
        }

        override fun onStart(owner: LifecycleOwner) = tick.run()

        override fun onStop(owner: LifecycleOwner) = handler.removeCallbacks(tick)
    })
}
