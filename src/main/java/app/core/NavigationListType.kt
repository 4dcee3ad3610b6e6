/*
 * Gson type token for a nullable list of nullable DomainEntry items.
 */
package app.core

import app.video.DomainEntry
import com.google.gson.reflect.TypeToken

class NavigationListType : TypeToken<ArrayList<DomainEntry?>?>()
