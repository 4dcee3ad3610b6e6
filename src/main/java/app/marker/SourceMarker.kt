package app.marker

/** Marks an object that names where a value came from. */
interface SourceMarker
