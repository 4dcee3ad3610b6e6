package app.news

import app.core4.ChunkInfo

/** Type token for ArrayList<ChunkInfo>. */
class AlternateNewsListTypeToken : com.google.gson.reflect.TypeToken<java.util.ArrayList<ChunkInfo>>()
