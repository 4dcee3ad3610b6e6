package app.core

import app.video.DomainEntry
import be.a_2

/**
 * As a concrete subclass it keeps the generic argument ArrayList<DomainEntry?>? available at
 * runtime.
 */
class NavigationListType : a_2<ArrayList<DomainEntry?>?>()
