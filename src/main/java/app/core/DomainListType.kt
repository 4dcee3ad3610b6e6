package app.core

import app.video.DomainEntry

/**
 * The subclass keeps List<DomainEntry> (the domain list stored under "DOMAIN_BLACKLIST") in its
 * generic superclass signature, where it survives erasure.
 */
class DomainListType : com.google.gson.reflect.TypeToken<List<DomainEntry>>()
