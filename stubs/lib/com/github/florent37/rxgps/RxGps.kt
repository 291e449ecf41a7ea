// Stand-in for RxGps (com.github.florent37.rxgps): the last known location from LocationManager.
package com.github.florent37.rxgps

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import io.reactivex.Maybe

class RxGps(private val activity: Activity) {
    @SuppressLint("MissingPermission")
    fun lastLocation(): Maybe<Location> = Maybe.fromCallable<Location> {
        val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }
}
