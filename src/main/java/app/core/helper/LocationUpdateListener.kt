/*
 * Receives the coordinates carried by each location update.
 */
package app.core.helper

interface LocationUpdateListener {
    fun onLocationUpdated(coordinates: Coordinates)
}
