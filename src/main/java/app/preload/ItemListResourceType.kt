package app.preload

import be.TypeToken

/**
 * Target type for fetchItemList, which checks content as a map.
 */
class ItemListResourceType : TypeToken<XHRResourceModel<*>>()
