package app.news

import app.core4.NewsEntity

/** Type token for ArrayList<NewsEntity>. */
class NewsListTypeToken : com.google.gson.reflect.TypeToken<java.util.ArrayList<NewsEntity>>()
