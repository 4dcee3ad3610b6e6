package app.news

import app.core4.NewsEntity

/** Type token for ArrayList<NewsEntity>. */
class NewsListTypeToken : be.a_2<java.util.ArrayList<NewsEntity>>()
