package app.core3

/**
 * App part of VideoMetadataResolver, which stays out as a library merge (README): the event the
 * ad report jobs post under this class's name. The ad id (placement) is taken but not kept.
 */
class AdReportEvent(placement: String)
