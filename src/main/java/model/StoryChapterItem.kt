/*
 * Another name for app.model.ChapterContent, one story chapter's content.
 */
package model

typealias StoryChapterItem = app.model.ChapterContent
