package app.browser.news

/** The name the article screen's coroutines and its item picker use for NewsDetailActivity. */
typealias DownloadActivityAdapter = NewsDetailActivity
