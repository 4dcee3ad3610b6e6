package app.news

import app.core4.ChunkInfo

/** Type token for ArrayList<ChunkInfo>. */
class AlternateNewsListTypeToken : be.a_2<java.util.ArrayList<ChunkInfo>>()
