package app.preload

import be.TypeToken

/**
 * Same wrapper shape as the other resource types; callers narrow content.
 */
class DetailResourceType : TypeToken<XHRResourceModel<*>>()
