package app.math2

import android.opengl.GLES20
import app.analytics.EventTracker
import camera.Listener
import camera.Uniform
import gl.Attribute
import gl.GlException
import support.AppUtils
import java.util.concurrent.Executors

/**
 * Holds a GL shader program, a set of analytics event names, an executor-backed configuration
 * or the fields of a QR code; [kind] tells which.
 */
class ShaderProgram {
    /**
     * Which fields are meaningful depends on kind: 0 is the executor-backed configuration, 1 the
     * GL program, 2 the QR code fields read by toString, and 3 the analytics event names.
     */
    @JvmField var kind: Int = 0
    @JvmField var id: Int = 0
    @JvmField var tertiary: Any? = null
    @JvmField var primary: Any? = null
    @JvmField var extra: Any? = null
    @JvmField var secondary: Any? = null

    constructor(logger: EventTracker?,
                shouldShowEvent: String,
                showEvent: String,
                clickEvent: String,
                id: Int
    ) {
        kind = 3
        extra = logger
        primary = shouldShowEvent
        secondary = showEvent
        tertiary = clickEvent
        this.id = id
    }

    @Throws(GlException::class)
    constructor(vertexSource: String?, fragmentSource: String?) {
        kind = 1
        // Needs a current GL context on the calling thread; without one, glCreateProgram returns 0
        // and the error check below sees it.
        id = GLES20.glCreateProgram()
        AppUtils.checkGlError()

        // Create program and add shaders.
        compileShader(id, GLES20.GL_VERTEX_SHADER, vertexSource)
        // Both shaders must be attached before glLinkProgram, because linking only uses what is
        // attached at that moment.
        compileShader(id, GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        GLES20.glLinkProgram(id)

        // Check if we were able to successfully link the new program.
        val out = intArrayOf(0)
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, out, 0)
        // The info log is fetched and concatenated even when linking succeeded.
        AppUtils.checkState(
            "Unable to link shader program: \n" + GLES20.glGetProgramInfoLog(id),
            out[0] == GLES20.GL_TRUE)
        // Leaves this program bound as the current program after construction.
        GLES20.glUseProgram(id)

        // Extract all attribute names.
        val nameMap = HashMap<String, Attribute>()
        // tertiary maps attribute name to Attribute, and primary holds the same Attribute objects
        // in active-attribute index order.
        tertiary = nameMap
        val attributeCount = IntArray(1)
        GLES20.glGetProgramiv(id, GLES20.GL_ACTIVE_ATTRIBUTES, attributeCount, 0)
        val names = arrayOfNulls<Attribute>(attributeCount[0])
        primary = names
        for (i in 0 until attributeCount[0]) {
            val program = id
            val maxLength = IntArray(1)
            // The reported max length includes the NUL terminator, so a buffer of this size fits
            // every name.
            GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTE_MAX_LENGTH, maxLength, 0)
            val length = maxLength[0]
            val nameBytes = ByteArray(length)
            GLES20.glGetActiveAttrib(program, i, length, IntArray(1), 0, IntArray(1), 0, IntArray(1), 0,
                nameBytes, 0)
            val n = String(nameBytes, 0, findNulTerminator(nameBytes))
            // The stored location comes from glGetAttribLocation and need not equal the index i.
            val attr = Attribute(n, GLES20.glGetAttribLocation(program, n))
            names[i] = attr
            nameMap[attr.name] = attr
        }

        // Extract all uniform names.
        val unitMap = HashMap<String, Uniform>()
        // extra maps uniform name to Uniform, and secondary holds the same objects in
        // active-uniform index order.
        extra = unitMap
        val uniformCount = IntArray(1)
        GLES20.glGetProgramiv(id, GLES20.GL_ACTIVE_UNIFORMS, uniformCount, 0)
        val units = arrayOfNulls<Uniform>(uniformCount[0])
        secondary = units
        for (i in 0 until uniformCount[0]) {
            val program = id
            val maxLength = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORM_MAX_LENGTH, maxLength, 0)
            val type = IntArray(1)
            val length = maxLength[0]
            val nameBytes = ByteArray(length)
            GLES20.glGetActiveUniform(program, i, length, IntArray(1), 0, IntArray(1), 0, type, 0,
                nameBytes, 0)
            val name = String(nameBytes, 0, findNulTerminator(nameBytes))
            // type now contains the uniform type.
            val uni = Uniform(name, GLES20.glGetUniformLocation(program, name), type[0])
            units[i] = uni
            unitMap[uni.name as String] = uni
        }
        AppUtils.checkGlError()
    }

    constructor(config: GarbageConfig, listener: NativeAdListener2, callback: Listener) {
        kind = 0
        // Every instance built this way creates its own single-thread executor.
        extra = Executors.newSingleThreadExecutor()
        primary = config
        secondary = listener
        tertiary = callback
        id = config.code()
    }

    constructor(width: Int, height: Int, format: Int, capacity: Int, listener: NativeAdListener2,
                callback: Listener
    ) : this(GarbageConfig(width, height, format, capacity), listener, callback)

    /**
     * Enables the attribute and returns the location.
     */
    @Throws(GlException::class)
    fun enableAttribute(attribute: String): Int {
        val location =
            GLES20.glGetAttribLocation(id, attribute)
        GLES20.glEnableVertexAttribArray(location)
        AppUtils.checkGlError()
        return location
    }

    override fun toString(): String {
        when (kind) {
            // primary is the mode, secondary the ecLevel, tertiary the version, id the mask
            // pattern and extra the matrix. Every other kind falls back to Object.toString.
            2 -> {
                val buildText = StringBuilder(200)
                buildText.append("<<\n mode: ")
                buildText.append(primary)
                buildText.append("\n ecLevel: ")
                buildText.append(secondary)
                buildText.append("\n version: ")
                buildText.append(tertiary)
                buildText.append("\n maskPattern: ")
                buildText.append(id)
                if (extra == null) {
                    buildText.append("\n matrix: null\n")
                } else {
                    buildText.append("\n matrix:\n")
                    buildText.append(extra)
                }
                return buildText.append(">>\n").toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        /**
         * Returns the index of the first NUL byte in [array], or its size when there is none.
         */
        fun findNulTerminator(array: ByteArray): Int {
            for (i in array.indices) {
                if (array[i] == 0.toByte()) {
                    return i
                }
            }
            return array.size
        }

        @Throws(GlException::class)
        fun compileShader(id: Int, type: Int, shaderCode: String?) {
            val shaderType =
                GLES20.glCreateShader(type)
            GLES20.glShaderSource(shaderType, shaderCode)
            GLES20.glCompileShader(shaderType)
            val out = intArrayOf(0)
            GLES20.glGetShaderiv(shaderType, GLES20.GL_COMPILE_STATUS, out, 0)
            AppUtils.checkState(
                GLES20.glGetShaderInfoLog(shaderType) + ", source: \n" + shaderCode, out[0] == GLES20.GL_TRUE)
            GLES20.glAttachShader(id, shaderType)
            // Deleting right after attaching only marks the shader; GL frees it once it is no
            // longer attached to any program.
            GLES20.glDeleteShader(shaderType)
            AppUtils.checkGlError()
        }

        fun logClickEvent(shaderProgram: ShaderProgram, id: String) {
            // Valid only on a kind 3 instance; any other kind fails these casts with
            // ClassCastException.
            val logger = shaderProgram.extra as EventTracker
            val click = shaderProgram.tertiary as String
            logger.sendEvent(click, mapOf(Pair("jgwn", id)))
        }

        fun logShouldShowEvent(shaderProgram: ShaderProgram, id: String) {
            val logger = shaderProgram.extra as EventTracker
            val shouldShow = shaderProgram.primary as String
            logger.sendEvent(shouldShow, mapOf(Pair("jgwn", id)))
        }

        fun logShowEvent(shaderProgram: ShaderProgram, id: String) {
            val logger = shaderProgram.extra as EventTracker
            val show = shaderProgram.secondary as String
            logger.sendEvent(show, mapOf(Pair("jgwn", id)))
        }
    }
}
