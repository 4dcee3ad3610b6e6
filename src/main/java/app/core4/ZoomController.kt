/*
 * Tracks a camera crop region, adds it to each outgoing capture request, and reports back once a
 * capture result confirms it was applied. The same class also stores and reads report rows through
 * Room, turns a flat-buffer metadata list into a char array plus lookup entries, and answers
 * class-descriptor lookups. On the camera path, e writes cropRegion into every request it builds,
 * and a inspects each TotalCaptureResult. When a result's request carries pendingCropRegion, a
 * completes pendingCompleter; c clears both regions and fails any completer still waiting. The
 * report methods wrap their adapter calls in a transaction, and getPendingReports reads up to 50
 * unsent rows, oldest first.
 */
package app.core4

import android.graphics.Rect
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import java.util.concurrent.Executor
import app.common.e2_2

/**
 * The methods cast fields back to the type one particular constructor stored. a, c, d and e need
 * the o.q_2 constructor; the report methods need androidx.room.RoomDatabase; getClassDescriptor needs gq.t_2.
 */
class ZoomController : e2_2 {
    /**
     * Holds the object the methods cast back: the o.q_2 for d, the RoomDatabase for the report
     * methods, the gq.t_2 storage, the Executor, the metadata list, or a per-mode value.
     */
    @JvmField
    val cameraCharacteristics: Any?

    /**
     * The crop region applied to each request built through [e].
     */
    @JvmField
    var cropRegion: Any? = null

    /**
     * The crop region that a capture result has to confirm before [pendingCompleter] is completed.
     */
    @JvmField
    var pendingCropRegion: Any? = null

    /**
     * Completed once a capture result carries [pendingCropRegion]; failed when [c] is called.
     */
    @JvmField
    var pendingCompleter: Any? = null

    /**
     * Mode 4 puts an empty ArrayList in all four fields, and addListener can use the one in
     * pendingCompleter. Mode 5 sets only cameraCharacteristics, to null. Mode 7 also stores
     * an.i0_2(0). Every other mode builds three y0.e_2(256, 0) objects and a 32-slot array.
     */
    constructor(mode: Int) {
        when (mode) {
            4 -> {
                cameraCharacteristics = ArrayList<Any?>()
                cropRegion = ArrayList<Any?>()
                pendingCompleter = ArrayList<Any?>()
                pendingCropRegion = ArrayList<Any?>()
            }
            5 -> cameraCharacteristics = null
            7 -> {
                cameraCharacteristics = null
                pendingCompleter = an.i0_2(0)
            }
            else -> {
                cameraCharacteristics = y0.e_2(256, 0)
                cropRegion = y0.e_2(256, 0)
                pendingCompleter = y0.e_2(256, 0)
                pendingCropRegion = arrayOfNulls<y0.g_2>(32)
            }
        }
    }

    /**
     * Both pending fields come from storage.c, called with an so.f0_2 over this (argument 1, then
     * 0). getClassDescriptor later casts pendingCropRegion to gq.m_2 and invokes it.
     */
    constructor(storageManager: gq.t_2, module: so.b0_2) {
        cameraCharacteristics = storageManager
        cropRegion = module
        val classFactory = so.f0_2(this, 1)
        val storage = storageManager as gq.p_2
        pendingCompleter = storage.c(classFactory)
        pendingCropRegion = storage.c(so.f0_2(this, 0))
    }

    /**
     * saveReports uses pendingCompleter, while insertReport and insertReports use cropRegion. No
     * report method reads pendingCropRegion.
     */
    constructor(database: androidx.room.RoomDatabase) {
        cameraCharacteristics = database
        cropRegion = x5.b_2(this, database, 19)
        pendingCompleter = x5.t_2(this, database, 1)
        pendingCropRegion = x5.w_2(this, database, 5)
    }

    /**
     * Both regions start null and no completer is set, so e adds nothing to requests and a ignores
     * every result until the fields are filled.
     */
    constructor(cameraCharacteristics: o.q_2) {
        cropRegion = null
        pendingCropRegion = null
        this.cameraCharacteristics = cameraCharacteristics
    }

    constructor(typeface: Typeface, metadataList: e2.b_2) {
        pendingCropRegion = typeface
        cameraCharacteristics = metadataList
        pendingCompleter = androidx.emoji2.text.v_2(1024)
        // Number of entries in the metadata list, read from its flat buffer.
        val listOffset = metadataList.a(6)
        val entryCount: Int
        // A zero offset means the list is absent from the buffer, so the entry count is taken as
        // 0.
        if (listOffset != 0) {
            val position = listOffset + metadataList.a
            val vectorStart = metadataList.b.getInt(position) + position
            entryCount = metadataList.b.getInt(vectorStart)
        } else {
            entryCount = 0
        }
        // Allows two chars per entry. Character.toChars writes one char for a code point in the
        // Basic Multilingual Plane and a surrogate pair for anything above it.
        cropRegion = CharArray(entryCount * 2)
        // Reads the count again using the same steps, so it matches entryCount and every index*2
        // stays inside the array.
        val countOffset = metadataList.a(6)
        val count: Int
        if (countOffset != 0) {
            val position = countOffset + metadataList.a
            val vectorStart = metadataList.b.getInt(position) + position
            count = metadataList.b.getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val metadata = androidx.emoji2.text.p_2(this, index)
            val item = metadata.c()
            val codepointOffset = item.a(4)
            // Entry i writes its chars starting at position i*2. A missing code point field
            // (offset 0) writes code point 0.
            Character.toChars(
                if (codepointOffset != 0) item.b.getInt(codepointOffset + item.a) else 0,
                cropRegion as CharArray,
                index * 2
            )
            // Throws IllegalArgumentException when metadata.b() is zero or negative, before the
            // entry is added over the range 0 to b()-1.
            androidx.core.util.Preconditions.checkArgument(metadata.b() > 0, "invalid metadata codepoint length")
            (pendingCompleter as androidx.emoji2.text.v_2).a(metadata, 0, metadata.b() - 1)
        }
    }

    /**
     * Both lists start empty, and addListener appends listeners to the one in pendingCompleter.
     */
    constructor(executor: Executor) {
        cropRegion = ArrayList<Any?>()
        pendingCompleter = ArrayList<Any?>()
        pendingCropRegion = wb.f_2.E2
        cameraCharacteristics = executor
    }

    /**
     * Completes the completer only when the request's crop region equals pendingCropRegion. It
     * then clears both pending fields, so later results do nothing. A request without that key
     * gives null, which never matches a non-null pending region.
     */
    override fun a(result: TotalCaptureResult) {
        // Without a pending completer there is no crop region waiting for confirmation.
        if (pendingCompleter != null) {
            val request = result.request
            val currentCropRegion = request?.get(CaptureRequest.SCALER_CROP_REGION)
            val pending = pendingCropRegion
            if (pending != null && pending == currentCropRegion) {
                (pendingCompleter as x0.i_2).a(null)
                pendingCompleter = null
                pendingCropRegion = null
            }
        }
    }

    override fun b(): Float = DEFAULT_RATIO

    /**
     * Fails the waiting completer with a t.k_2 carrying "Camera is not active.". Nulling
     * pendingCompleter afterwards stops a from completing it later.
     */
    override fun c() {
        pendingCropRegion = null
        cropRegion = null
        val completer = pendingCompleter as x0.i_2?
        if (completer != null) {
            completer.b(t.k_2("Camera is not active.", 0))
            pendingCompleter = null
        }
    }

    /**
     * Returns the camera's maximum digital zoom, never less than 1. For example, 4.0 returns 4.0,
     * while 0.5 or a missing value returns 1.
     */
    override fun d(): Float {
        val maxZoom = (cameraCharacteristics as o.q_2).a(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        if (maxZoom == null) {
            return DEFAULT_RATIO
        }
        if (maxZoom < 1.0f) {
            return DEFAULT_RATIO
        }
        return maxZoom
    }

    /**
     * Leaves the request unchanged when no crop region is set.
     */
    override fun e(request: od.c_2) {
        val region = cropRegion as Rect?
        if (region != null) {
            request.w(CaptureRequest.SCALER_CROP_REGION, region)
        }
    }

    /**
     * The cast succeeds only when pendingCompleter holds a MutableList, which the Executor
     * constructor and mode 4 provide. Otherwise it throws ClassCastException.
     */
    fun addListener(listener: wb.a_2) {
        @Suppress("UNCHECKED_CAST")
        (pendingCompleter as MutableList<Any?>).add(listener)
    }

    /**
     * Inserts the list through the pendingCompleter adapter in one transaction, which rolls back
     * entirely if insert throws.
     */
    fun saveReports(list: List<ReportData>) {
        val roomDatabase = cameraCharacteristics as androidx.room.RoomDatabase
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            (pendingCompleter as androidx.room.EntityInsertionAdapter<Any?>).insert(list)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Wraps classId and the type parameter counts in an so.d0_2 request, passes it to the gq.m_2
     * in pendingCropRegion, and casts the answer to so.g_2.
     */
    fun getClassDescriptor(classId: qp.b_2, typeParametersCount: List<Int>): so.g_2 {
        val classes = pendingCropRegion as gq.m_2
        val request = so.d0_2(classId, typeParametersCount)
        return classes.invoke(request) as so.g_2
    }

    /**
     * Runs handleMultiple of the cropRegion adapter over the whole list in one transaction.
     * Nothing is kept if it throws.
     */
    fun insertReports(list: List<ReportData>) {
        val roomDatabase = cameraCharacteristics as androidx.room.RoomDatabase
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            (cropRegion as androidx.room.EntityDeletionOrUpdateAdapter<Any?>).handleMultiple(list)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Passes a single report to handle of the same cropRegion adapter that insertReports uses,
     * inside its own transaction.
     */
    fun insertReport(report: ReportData) {
        val roomDatabase = cameraCharacteristics as androidx.room.RoomDatabase
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            (cropRegion as androidx.room.EntityDeletionOrUpdateAdapter<Any?>).handle(report)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Returns at most 50 rows with status 0, sorted by ascending createTime. An empty result gives
     * an empty list, and event is the only column read as nullable.
     */
    fun getPendingReports(): ArrayList<ReportData> {
        val query = androidx.room.RoomSQLiteQuery.acquire("select * from reportdata where status = 0 order by createTime limit 50", 0)
        val roomDatabase = cameraCharacteristics as androidx.room.RoomDatabase
        roomDatabase.assertNotSuspendingTransaction()
        val cursor = androidx.room.util.query(roomDatabase, query, false, null)
        try {
            val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val eventIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "event")
            val statusIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "status")
            val createTimeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "createTime")
            val list = ArrayList<ReportData>(cursor.count)
            while (cursor.moveToNext()) {
                val report = ReportData()
                report.id = cursor.getInt(idIndex)
                report.event = if (cursor.isNull(eventIndex)) null else cursor.getString(eventIndex)
                report.status = cursor.getInt(statusIndex)
                report.createTime = cursor.getLong(createTimeIndex)
                list.add(report)
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    companion object {
        // Default zoom ratio.
        private const val DEFAULT_RATIO: Float = 1f
    }
}
