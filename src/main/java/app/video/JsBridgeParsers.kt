package app.video

/*
 * The page-script parsers under the names the JavaScript bridge (app.ellerio.JsBridge) calls.
 */

suspend fun MediaDefinitionsParser(pageUrl: String, json: String) = parseMediaDefinitions(pageUrl, json)

suspend fun SourcesPlaylistParser(pageUrl: String, json: String) = parseSourcesPlaylist(pageUrl, json)

suspend fun StreamDataParser(json: String, pageUrl: String) = parseStreamData(json, pageUrl)

suspend fun MetaMapSaver(pageUrl: String, json: String) = saveMetaMap(pageUrl, json)

suspend fun VideoTagSaver(contentUrl: String, json: String) = saveVideoTags(contentUrl, json)

/** The YouJizz page's playlist: the page script sends it in the shape of the other tube pages' playlists. */
fun YouJzzVideoJob(json: String, pageUrl: String) = VideoDetector.processPlaylist(pageUrl, json)
