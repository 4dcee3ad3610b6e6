package app.preload

import be.TypeToken

/**
 * Decodes a bare JSON object, for payloads without the XHR wrapper.
 */
class MapType : TypeToken<Map<*, *>>()
