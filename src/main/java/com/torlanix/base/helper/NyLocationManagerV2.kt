/*
 * Observes a lifecycle and keeps fused location updates running only while it is resumed, and only
 * when fine location permission is granted. Each fix is stored in memory and in a LocationStore,
 * and is then passed to the listener. getLocation returns the in-memory fix first and falls back
 * to the stored one, so a value saved earlier is available before any new fix arrives.
 */
package com.torlanix.base.helper

import android.Manifest
import android.annotation.SuppressLint
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.core.helper.Coordinates
import app.core.helper.LocationUpdateListener
import app.core.helper.PermissionChecker
import app.core.location.LocationStore
import app.core.provider.ApplicationProvider
import h.a.g.q.datetime.DateFormats
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

/**
 * Managing the user location.
 *
 * User location updates start on [Lifecycle.Event.ON_RESUME]
 * and stop on [Lifecycle.Event.ON_PAUSE].
 *
 * User location update requires the permission [Manifest.permission.ACCESS_FINE_LOCATION],
 * checked with the given [PermissionChecker].
 */
@SuppressLint("MissingPermission")
class NyLocationManagerV2(
    private val permissionChecker: PermissionChecker,
    private val callback: LocationUpdateListener,
    lifecycle: Lifecycle?
) : DefaultLifecycleObserver {

    /**
     * Null until the first result arrives in this instance.
     */
    private var lastKnownLocation: Coordinates? = null

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            // A null result or a result without a last location is ignored, so the listener is not
            // called.
            locationResult?.lastLocation?.let {
                Coordinates(it.latitude, it.longitude).apply {
                    lastKnownLocation = this
                    locationStoreLazy.value.lastLocation = this
                    callback.onLocationUpdated(this)
                }
            }
        }
    }

    /**
     * Lazy, so the context, client and store are not created until first used.
     */
    private val contextLazy = lazy { ApplicationProvider.getInstance().context }

    private val fusedLocationClientLazy =
        lazy { LocationServices.getFusedLocationProviderClient(ApplicationProvider.getInstance().context) }

    private val locationStoreLazy = lazy { LocationStore(contextLazy.value) }

    init {
        // With a null lifecycle nothing starts or stops on its own; the caller must call start and
        // stop itself.
        lifecycle?.addObserver(this)
    }

    /**
     * Returns the latest location of a user
     *
     * @return the last received location, otherwise the stored one
     */
    fun getLocation(): Coordinates? =
        lastKnownLocation ?: locationStoreLazy.value.lastLocation

    fun stopLocationUpdates() {
        fusedLocationClientLazy.value.removeLocationUpdates(locationCallback)
    }

    fun startLocationUpdates() {
        // Without permission this returns quietly and requests nothing.
        if (permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Results are delivered on the looper of the calling thread.
            fusedLocationClientLazy.value.requestLocationUpdates(
                LocationRequest.create().apply {
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    interval = DateFormats.secondsToMillis(10L)
                    fastestInterval = 10_000L
                },
                locationCallback,
                Looper.myLooper()
            )
        }
    }

    /**
     * Stops the location updates.
     */
    override fun onPause(owner: LifecycleOwner) {
        // Removing the callback pairs with the request made in onResume.
        stopLocationUpdates()
    }

    /**
     * Starts the location updates if [Manifest.permission.ACCESS_FINE_LOCATION] is granted.
     */
    override fun onResume(owner: LifecycleOwner) {
        startLocationUpdates()
    }
}
