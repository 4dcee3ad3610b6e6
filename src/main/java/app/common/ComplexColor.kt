/*
 * Holds a kind number set by each constructor, two generic slots (primary1 and primary2) and an
 * int index, and each mode interprets all three differently. Parsing a gradient or selector color
 * resource produces an instance holding either a Shader or a ColorStateList, with the current
 * color kept in index. Other modes trim stack traces through a chain of trimmers, keep values
 * keyed by int in a SparseArray, scan a peekable stream for frame headers to bound seeks, or build
 * a JSON path from descriptor keys and element positions. Each method casts the slots to the types
 * its constructor stored, so calling it on an instance built for another mode throws
 * ClassCastException.
 */
package app.common

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.SparseArray
import android.util.Xml
import androidx.core.R
import app.bridge.ActionHolder
import app.math2.MiscUtils
import colors.ColorStateListParser
import compat.CameraCharacteristicsWrapper
import descriptors.StructureKinds
import descriptors.TypeDescriptor
import extractor.PeekableInput
import extractor.SampleNumberHolder
import extractor.StreamMetadata
import extractor.TimestampSeeker
import frames.ViewGroupUtils
import app.core4.MultiHolder
import json.PathSentinels
import media.ParsableBytes
import media.ValueConsumer
import playback.ExoPlayable
import refresh.RefreshTarget
import res.ExtensionTable
import spans.ValueReleaser
import stacktrace.StackTraceTrimmer
import timing.Throttler
import trimming.FrameLimitTrimmer
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

@Suppress("UNCHECKED_CAST")
class ComplexColor : TimestampSeeker, StackTraceTrimmer {
    /**
     * Only toString branches on kind; every other method relies on the slot types that the chosen
     * constructor implies.
     */
    var kind:Int = 0
    var primary1:Any? = null
    constructor(b:androidx.media3.common.b_2?,i:Int,s:String?,i2:Int) {
        kind = i2
        primary1 = b
        index = i
        primary2 = s
    }
    /**
     * Trimming mode: index 1024 is the frame count above which adapt starts trimming, and the
     * FrameLimitTrimmer is the last resort.
     */
    constructor(v:Array<StackTraceTrimmer>?) {
        kind = 7
        index = 1024
        primary1 = v
        primary2 = FrameLimitTrimmer(1024, 2)
    }
    constructor(primarys:Any?, primarys1:Any?, index:Int, kind:Int) {
        this.kind = kind
        this.primary1 = primarys
        this.index = index
        primary2 = primarys1
    }
    constructor(w: CameraCharacteristicsWrapper?) {
        kind = 0
        primary1 = Any()
        primary2 = w
        index = 0
    }
    /**
     * Sparse-value mode: index -1 marks that nothing has been added or looked up yet, and both add
     * and getValueFor turn it into 0 on first use.
     */
    constructor(w: ValueReleaser?) {
        kind = 3
        primary1 = SparseArray<Any>()
        primary2 = w
        index = -1
    }
    /**
     * Swaps the arguments and delegates to the frame-scanning constructor, where index is the
     * two-byte header value the scan must match.
     */
    constructor(u: StreamMetadata?, i: Int) : this(i, u)
    constructor(i: Int, u: StreamMetadata?) {
        kind = 5
        primary1 = u
        index=i
        primary2 = SampleNumberHolder()
    }
    /**
     * Throttled mode: the Throttler is created with 150 and an action bound to this instance, and
     * index keeps its default of 0.
     */
    constructor(v: RefreshTarget?) {
        kind = 6
        primary2 = Throttler.create(150, ActionHolder(this, 16))
        primary1 = v
    }
    /**
     * JSON-path mode: eight key slots start out null and eight position slots start at -1, meaning
     * no position. Index -1 means the path is empty.
     */
    constructor() {
        kind = 11
        primary1 = arrayOfNulls<Any>(8)
        val primarys1 = IntArray(8)
        for (i in 0 until 8) {
            primarys1[i] = -1
        }
        primary2 = primarys1
        index = -1
    }
    /**
     * Passes the trace through each trimmer in primary1 in order and stops once it is no longer
     * than index. If it is still longer after all of them, the FrameLimitTrimmer is applied. For
     * example, with index 1024 a trace of 900 frames is returned untouched, while one of 2000
     * frames goes through the trimmers until it is 1024 or shorter.
     */
    override fun adapt(s: Array<StackTraceElement>): Array<StackTraceElement> {
        var e = s
        if(e.size<=index) return e
        for (a in primary1 as Array<StackTraceTrimmer>){
            if(e.size<=index) break
            e = a.adapt(e)
        }
        if(e.size>index) e = (primary2 as FrameLimitTrimmer).adapt(e)
        return e
    }
    /**
     * Its meaning depends on the mode: a length threshold, the cached color, a header value, a
     * cursor into the SparseArray, or the current JSON path depth.
     */
    var index:Int = 0
    get(){
        return field
    }
    var primary2:Any? = null

    /**
     * True only when primary1 holds no Shader and primary2 is a ColorStateList that reports itself
     * stateful. A gradient instance holds a Shader and a null primary2, so it returns false.
     */
    fun isStateful2():Boolean{
        val shader = primary1 as Shader?
        if(shader == null && (primary2 as ColorStateList?)?.isStateful == true) return true
        return false
    }

    /**
     * Looks up the color for the state set, falling back to the list's default, and caches it in
     * index. It returns true only when the cached color actually changed.
     */
    fun updateColorForState(stateSet:IntArray):Boolean{
        if(isStateful2()){
            val w = primary2 as ColorStateList
            val color = w.getColorForState(stateSet,w.defaultColor)
            if(color!=index){
                index = color
                return true
            }
        }
        return false
    }

    /**
     * Doubles both path arrays together so their lengths stay equal; for example, index 8 gives
     * arrays of 16. The new int slots hold 0, not -1. Index 0 empties both arrays, and index -1
     * makes copyOf throw.
     */
    fun grow(){
        val newSize = index *2
        primary1 = Arrays.copyOf(primary1 as Array<Any?>,newSize)
        primary2 = Arrays.copyOf(primary2 as IntArray,newSize)
    }

    /**
     * Only JSON-path mode renders its own text; every other mode uses the default string of Any.
     */
    override fun toString(): String {
        return when(kind){
            11 -> toJsonPath()
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseComplexColor(
            resources: Resources, resId: Int,
            theme: Resources.Theme?
        ): ComplexColor {
            // The parser from getXml is closed in the finally block, whether parsing returns a
            // result or throws.
            val parser = resources.getXml(resId)
            try {
            val attrs = Xml.asAttributeSet(parser)
            var type:Int
            // Skips ahead to the first start tag. If the end of the document comes first, the
            // resource has no root element and the exception below is thrown.
            while (true){
                type = parser.next()
                if(type==XmlPullParser.START_TAG || type==XmlPullParser.END_DOCUMENT) break
            }
            if(type!=XmlPullParser.START_TAG) throw XmlPullParserException("No start tag found")
            // A gradient root puts a Shader in primary1 and 0 in index. A selector root puts its
            // ColorStateList in primary2 and that list's default color in index. Both use kind 1.
            return when(parser.name){
                "gradient" -> ComplexColor(parseGradient(resources,theme,attrs,parser),null,0,1)
                "selector" -> {
                    val colorStateList = ColorStateListParser.inflate(resources, parser, attrs,theme)
                    ComplexColor(null,colorStateList,colorStateList.defaultColor,1)
                }
                else -> throw XmlPullParserException(parser.positionDescription + ": unsupported complex color tag " + parser.name)
            }
            } finally {
                parser.close()
            }
        }

        @Throws(IOException::class, XmlPullParserException::class)
        private fun parseGradient(
            r: Resources, theme: Resources.Theme?, attrs: AttributeSet,
            parser: XmlPullParser
        ): Shader {
            val name = parser.name
            if (name != "gradient") throw XmlPullParserException(parser.positionDescription + ": invalid gradient color tag " + name)
            // Each attribute is read by name with its styleable index, and defaults to 0 when
            // absent.
            val a = ExtensionTable.obtainAttributes(r,theme,attrs,R.styleable.GradientColor)
            val startX =    ExtensionTable.getNamedFloat(a, parser,"startX", 8,0f)
            val startY =    ExtensionTable.getNamedFloat(a, parser, "startY", 9,0f)
            val endX =     ExtensionTable.getNamedFloat(a, parser,"endX", 10,0f)
            val endY =     ExtensionTable.getNamedFloat(a, parser, "endY", 11,0f)
            val centerX =   ExtensionTable.getNamedFloat(a, parser, "centerX",3,0f)
            val centerY =   ExtensionTable.getNamedFloat(a, parser,"centerY",4,0f)
            val type =      ExtensionTable.getNamedInt(a, parser,"type",2,0)
            // A color is read only when its attribute name appears on the tag; otherwise it stays
            // 0, which is transparent.
            val startColor =
            if(ExtensionTable.hasAttribute(parser,"startColor")) a.getColor(0,0) else 0
            val hasCenterColor =   ExtensionTable.hasAttribute(parser,"centerColor")
            val centerColor = if(ExtensionTable.hasAttribute(parser,"centerColor")) a.getColor(7,0) else 0
            val endColor = if(ExtensionTable.hasAttribute(parser,"endColor")) a.getColor(1,0) else 0
            val tileMode =  ExtensionTable.getNamedInt(a, parser, "tileMode",6,0)
            val gradientRadius = ExtensionTable.getNamedFloat(a,parser,"gradientRadius",5,0f)
            a.recycle()
            // Child item tags take precedence. Only when there are none does the gradient fall
            // back to the attribute colors: two of them, or three when the tag names centerColor.
            var items = parseGradientColorItems(r,parser,attrs,theme)
            if(items==null){
                items =if(hasCenterColor) MultiHolder(startColor,centerColor,endColor) else MultiHolder(startColor,endColor)
            }
            val colors = items.colors as IntArray
            // For the attribute fallback offsets is null, and the gradient constructors then
            // spread the colors evenly.
            val offsets = items.offsets as FloatArray?
            val tileModel = when(tileMode){
                1 -> Shader.TileMode.REPEAT
                2 -> Shader.TileMode.MIRROR
                else -> Shader.TileMode.CLAMP
            }
            // Type 1 is radial and requires a positive radius. Type 2 is a sweep, which uses
            // neither tileMode nor the start and end points. Any other type, including 0, is
            // linear.
            val shader: Shader = when(type){
                1->{
                    if(gradientRadius<=0) throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                    RadialGradient(centerX,centerY,gradientRadius,colors,offsets,tileModel)
                }
                2->SweepGradient(centerX,centerY,colors,offsets)
                else->LinearGradient(startX,startY,endX,endY,colors,offsets,tileModel)
            }
            return shader
        }

        @Throws(IOException::class, XmlPullParserException::class)
        private fun parseGradientColorItems(
            r: Resources, parser: XmlPullParser, attrs: AttributeSet,
            theme: Resources.Theme?
        ): MultiHolder? {
            // Only direct children count. startDepth is one level below the gradient tag, so
            // deeper tags and tags not named item are skipped. The loop ends at the gradient's end
            // tag or at the end of the document.
            val startDepth = parser.depth + 1
            val colorList = ArrayList<Int>(20)
            val offsetList = ArrayList<Float>(20)
            while (true) {
                val type = parser.next()
                val depth = parser.depth
                if (type == XmlPullParser.END_DOCUMENT || depth < startDepth && type == XmlPullParser.END_TAG) break
                if (type != XmlPullParser.START_TAG) continue
                if (depth > startDepth || !parser.name.equals("item")) continue
                val a = ExtensionTable.obtainAttributes(r,theme,attrs,R.styleable.GradientColorItem)
                val hasColor = a.hasValue(0)
                val hasOffset = a.hasValue(1)
                // Every item needs both color and offset, and a single missing attribute fails the
                // whole parse.
                if (hasColor && hasOffset) {
                    val color = a.getColor(0, 0)
                    val offset =
                        a.getFloat(1, 0f)
                    a.recycle()
                    colorList.add(color)
                    offsetList.add(offset)
                } else throw XmlPullParserException(
                    parser.positionDescription +
                            ": <item> tag requires a 'color' attribute and a 'offset' attribute!"
                )
            }

            // A null result tells parseGradient that there were no items, so it falls back to the
            // attribute colors.
            if (colorList.size > 0) {
               return MultiHolder(colorList,offsetList)
            }
            return null
        }
    }

    /**
     * Values must be added in non-decreasing key order; a key lower than the last one fails
     * checkArgument. When the key equals the last key, the value already stored under it is first
     * passed to the ValueConsumer in primary2, and append then replaces it. For example, add(3, a)
     * followed by add(3, b) hands a to the consumer and keeps b.
     */
    fun add(index: Int, sample: ExoPlayable) {
        // On the first add, index -1 must still mean the array is empty.
        if(this.index==-1){
            MiscUtils.checkState(((primary1 as SparseArray<*>).size()==0))
            this.index = 0
        }
        val playables = primary1 as SparseArray<ExoPlayable>
        if(playables.size()>0){
            val lastIndex = playables.keyAt(playables.size()-1)
            MiscUtils.checkArgument(index>=lastIndex)
            if(lastIndex==index){
                val sink=primary2 as ValueConsumer<ExoPlayable>
                sink.accept(playables.valueAt(playables.size()-1))
            }
        }
        playables.append(index,sample)
    }
    @Throws(IOException::class)
    fun findSyncPosition(input: PeekableInput): Long {
        // Scans one byte at a time for a big-endian two-byte value equal to index, stopping six
        // bytes before the end. On a match it peeks up to 14 more bytes and lets checkFrameHeader
        // validate them and fill the SampleNumberHolder. Success stops the loop with the peek
        // position at the match, because the reset below returns it to the candidate start in both
        // branches.
        while (input.peekPosition < input.length - 6L) {
            val v = primary1 as StreamMetadata
            val w = primary2 as SampleNumberHolder
            val targetPos = input.peekPosition
            val buf = ByteArray(2)
            input.peekFully(buf, 0, 2)
            // For example, the bytes 0x12 and 0x34 form 0x1234, which matches only when index has
            // that value.
            if (buf[0].toInt() and 0xFF shl 8 or (buf[1].toInt() and 0xFF) == index) {
                val data = ParsableBytes(16)
                System.arraycopy(buf, 0, data.data, 0, 2)
                var findPos = 0
                val scratch = data.data
                // A peek may return fewer bytes than requested, so this loops until 14 bytes are
                // gathered or the input ends with -1.
                while (findPos < 14) {
                    val currentBytesPeeked = input.peek(2 + findPos, 14 - findPos, scratch)
                    if (currentBytesPeeked == -1) break
                    findPos += currentBytesPeeked
                }
                // The limit covers only the bytes actually read, so a candidate near the end of
                // the stream gives checkFrameHeader fewer than 16 bytes.
                data.setLimit(2 + findPos)
                input.resetPeekPosition()
                input.advancePeekPosition((targetPos - input.position).toInt())
                if (ViewGroupUtils.checkFrameHeader(data, v, index, w)) break
            } else {
                input.resetPeekPosition()
                input.advancePeekPosition((targetPos - input.position).toInt())
            }
            input.advancePeekPosition(1)
        }
        // Inside the scan range the result is the sample number that the header check recorded.
        // Otherwise the peek position moves to the end and the stream's total sample count is
        // returned.
        return if (input.peekPosition < input.length - 6L) (primary2 as SampleNumberHolder).sampleNumber
        else {
            input.advancePeekPosition((input.length - input.peekPosition).toInt())
            (primary1 as StreamMetadata).totalSamples
        }

    }
    @Throws(IOException::class)
    override fun seek(input: PeekableInput, timeUs: Long): androidx.appcompat.app.q0 {
        val inputPosition = input.position
        val floorTimeUs = findSyncPosition(input)
        val floorBytePosition = input.peekPosition

        //跳过当前帧后查找下一个同步位置
        input.advancePeekPosition(maxOf(6, (primary1 as StreamMetadata).minFrameSize))
        val ceilingTimeUs = findSyncPosition(input)
        val ceilingBytePosition = input.peekPosition

        //返回找到的同步单位
        return when {
            floorTimeUs <= timeUs && ceilingTimeUs > timeUs -> return androidx.appcompat.app.q0.b(floorBytePosition)
            ceilingTimeUs <= timeUs -> androidx.appcompat.app.q0(-2, ceilingTimeUs, ceilingBytePosition)
            else -> return androidx.appcompat.app.q0(-1, floorTimeUs, inputPosition)
        }
    }
    /**
     * Moves the cached cursor in index backward while timer is below its key, then forward while
     * the next key is at or below timer, so nearby lookups take few steps. It returns the value
     * with the largest key not above timer, or the first value when timer precedes every key. For
     * example, with keys 0, 10 and 20, a timer of 15 gives the value at key 10. The array must
     * hold at least one value.
     */
    fun getValueFor(timer: Int): Any? {
        val spermHolders = primary1 as SparseArray<Any>
        if(index==-1)index=0
        while (index>0 && timer<spermHolders.keyAt(index)){
            index--
        }
        while (index<spermHolders.size()-1 && timer>=spermHolders.keyAt(index+1)){
            index++
        }
        return spermHolders.valueAt(index)
    }
    /**
     * Returns the value with the highest key; the array must not be empty.
     */
    fun getLastValue():Any?{
        val spermHolders = primary1 as SparseArray<Any>
        return spermHolders.valueAt(spermHolders.size()-1)
    }

    /**
     * Starts with $ and walks slots 0 through index. An array descriptor appends [n] when its
     * position is set, any other descriptor appends .name when its position is non-negative, the
     * SKIPPED sentinel appends nothing, and any other key is quoted as ['key']. For example, key a
     * followed by an array descriptor at position 2 gives $['a'][2]. With index -1 the result is
     * just $.
     */
    fun toJsonPath():String{
        val buf = StringBuilder()
        buf.append('$')
        for (i2 in 0..index){
            val key = (primary1 as Array<Any?>)[i2]
            if(key is TypeDescriptor){
                if(key.kind == StructureKinds.ArrayHolder){
                    if((primary2 as IntArray)[i2]!=-1){
                        buf.append('[')
                        buf.append((primary2 as IntArray)[i2])
                        buf.append(']')
                    }
                }
                else{
                    val attr = (primary2 as IntArray)[i2]
                    if(attr>=0){
                        buf.append('.')
                        buf.append(key.getElementName(attr))
                    }
                }
            }
            else if(key !== PathSentinels.SKIPPED){
                buf.append("['").append(key).append("']")
            }
        }
        return buf.toString()
    }
}
