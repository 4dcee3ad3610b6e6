package app.preload

import be.TypeToken

/** Type helper for “user/timeline” XHR payloads. */
class TimelineResourceType : TypeToken<XHRResourceModel<*>>()
