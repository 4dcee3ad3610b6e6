package app.preload

import be.TypeToken

/**
 * Target type for fetchItemInfo, which narrows response content to a map.
 */
class ItemInfoResourceType : TypeToken<XHRResourceModel<*>>()
