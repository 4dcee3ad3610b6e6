package app.preload

import be.TypeToken

/**
 * Target type for loadMapPayload; content stays untyped until cast there.
 */
class MapResourceType : TypeToken<XHRResourceModel<*>>()
