package gl

/** An OpenGL ES call reported an error (glGetError); the message lists the errors seen. */
class GlException(message: String) : Exception(message)
