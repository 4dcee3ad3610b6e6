/*
 * Captures the generic ArrayList<NewsEntity> type for Gson when reading the stored news pool.
 */
package notification

import app.core4.NewsEntity
import com.google.gson.reflect.TypeToken

class NewsListTypeToken : TypeToken<ArrayList<NewsEntity>>()
