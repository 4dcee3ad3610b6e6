package app.location2

/** Why a location request gave no position. */
enum class LocationError {
    NONE,
    PERMISSION_DENIED,
    PERMISSION_DEFINITIONS_NOT_FOUND,
    PERMISSION_TIME_OUT,
    LOCATION_SERVICES_DISABLED,
    ERROR_WHILE_ACQUIRING_POSITION,
    TIMEOUT,
}
