package app.files

/**
 * The receiver that [JunkPathIndex.addPath] runs with. It is the app part of app.codec.CodecHelper,
 * whose other roles are library code (a Media3 codec adapter factory, kotlin-reflect descriptor
 * helpers) and which stays out of the build; the index itself uses none of its members.
 */
class PathIndexScope
