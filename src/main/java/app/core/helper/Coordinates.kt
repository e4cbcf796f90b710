package app.core.helper

/** A place on the earth, in degrees. */
data class Coordinates(val latitude: Double, val longitude: Double)
