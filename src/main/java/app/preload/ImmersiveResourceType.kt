package app.preload

import be.TypeToken

/**
 * Names XHRResourceModel<*> as a type; the content type argument stays open.
 */
class ImmersiveResourceType : TypeToken<XHRResourceModel<*>>()
