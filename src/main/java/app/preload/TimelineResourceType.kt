package app.preload

import com.google.gson.reflect.TypeToken

/** Type helper for “user/timeline” XHR payloads. */
class TimelineResourceType : TypeToken<XHRResourceModel<*>>()
