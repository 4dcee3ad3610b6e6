/*
 * Top-level helpers with no state of their own. Encoders wrap an int in a message object and
 * attach it to a MultiHolder before building. Loggers join a prefix and a value into one tagged
 * message. Converters map numeric result codes to names and back. The rest forward to platform or
 * library calls.
 */
package com.anythink.expressad.advanced.c

import android.os.Parcel
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout

import actions.TestButtonAction
import app.bridge.ViewExtensions
import app.core4.MultiHolder
import encoding.FieldDescriptor

import com.anythink.core.common.c.s_2
import com.anythink.expressad.foundation.h.v_2
import com.bytedance.sdk.component.adexpress.dynamic.GKP.me_2
import com.bytedance.sdk.openadsdk.xXW.yeq.iUW
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.ads.zzfk
import com.google.android.gms.internal.mlkit_common.zzbk
import com.google.android.gms.internal.mlkit_vision_barcode.zzfc
import com.google.android.gms.internal.mlkit_vision_common.zzae
import com.inmobi.media.l5_2
import com.inmobi.media.ub_2
import com.mbridge.msdk.c.g_2
import com.mbridge.msdk.c.h_2
import com.mbridge.msdk.foundation.same.report.k_2
import com.mbridge.msdk.foundation.tools.ad_2
import com.mbridge.msdk.foundation.tools.ai_2
import com.x.secret.browser.ui.about.TestActivity

import java.nio.charset.Charset

import org.json.JSONObject

import logging.Logger

/**
 * Sets value on a fresh zzfc through zza and attaches its zzb result. putAnnotation runs before
 * build, so the holder already carries the annotation when it builds.
 */
fun encodeBarcodeField(
    value: Int,
    holder: MultiHolder,
): FieldDescriptor {
    val message: zzfc = zzfc()
    message.zza(value)
    holder.putAnnotation(message.zzb());
    return holder.build();
}

/**
 * Joins prefix and value, so prefix "count=" with 3 logs "count=3" through ad_2.a under tag.
 */
fun logIntInfo(
    prefix: String,
    value: Int,
    tag: String,
) {
    ad_2.a(tag, StringBuilder().append(prefix).append(value).toString())
}

/**
 * Joins prefix and text the same way as logIntInfo, but sends the result through ad_2.b.
 */
fun logStringError(
    prefix: String,
    text: String,
    tag: String,
) {
    ad_2.b(tag, StringBuilder().append(prefix).append(text).toString())
}

fun encodeVisionCommonField(
    value: Int,
    holder: MultiHolder,
): FieldDescriptor {
    val message: zzae = zzae()
    message.zza(value)
    holder.putAnnotation(message.zzb());
    return holder.build();
}

fun logStringInfo(
    prefix: String,
    text: String,
    tag: String,
) {
    ad_2.a(tag, StringBuilder().append(prefix).append(text).toString())
}

/**
 * Maps 1, 2 and 3 to the upper-case names that resultCode accepts; any other code, including 0 or
 * 4, throws NullPointerException.
 */
fun resultName(code: Int): String =
    when (code) {
        1 -> "SUCCESS"
        2 -> "CANCEL"
        3 -> "ERROR"
        else -> throw NullPointerException()
    }

/**
 * Inverse of resultName, with case-sensitive matching. Null throws NullPointerException, and any
 * other string, such as "success", throws IllegalArgumentException.
 */
fun resultCode(name: String?): Int =
    if (name == null) {
        throw NullPointerException("Name is null");
    } else if (name.equals("SUCCESS")) {
        1
    } else if (name.equals("CANCEL")) {
        2
    } else if (name.equals("ERROR")) {
        3
    } else {
        throw IllegalArgumentException("No enum constant com.facebook.login.LoginClient.Result.Code." + name);
    }

/**
 * Unlike resultName this accepts 4. It is true for 2 and 4 and throws NullPointerException outside
 * 1 to 4.
 */
fun isEvenResult(code: Int): Boolean =
    when (code) {
        1 -> false
        2 -> true
        3 -> false
        4 -> true
        else -> throw NullPointerException()
    }

fun isHighResult(code: Int): Boolean =
    when (code) {
        1 -> false
        2 -> false
        3 -> true
        4 -> true
        else -> throw NullPointerException()
    }

/**
 * Lower-case labels for the same three codes; they do not round-trip through resultCode, which
 * matches upper case only.
 */
fun resultLabel(code: Int): String =
    when (code) {
        1 -> "success"
        2 -> "cancel"
        3 -> "error"
        else -> throw NullPointerException()
    }

fun dipToPixels(value: Float): Int =
    v_2.b(s_2.a().f(), value)

/**
 * Uses the receiver only for its context. With attach true and a non-null root, the inflater
 * returns root rather than the new view.
 */
fun ViewGroup.inflateView(
    layoutRes: Int,
    root: ViewGroup?,
    attach: Boolean,
): View =
    LayoutInflater.from(context).inflate(layoutRes, root, attach)

fun getSettings(): com.anythink.expressad.foundation.g.d.b_2 =
    com.anythink.expressad.foundation.g.d.b_2.a(s_2.a().f())

fun newIUW(value: String): iUW {
    val uw = iUW();
    uw.yeq(value)
    return uw;
}

/**
 * The parcel is recycled right after its binder is read, so the caller must not use it afterwards.
 */
fun readObjectWrapper(parcel: Parcel): IObjectWrapper =
    IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()).also { parcel.recycle() }

fun resolveAdType(adType: h_2): g_2 {
    return adType.b(com.mbridge.msdk.foundation.controller.c_2.m().k())
}

fun buildReportInfo(value: String): k_2 = k_2.a_2(value).a()

/**
 * toByteArray encodes as UTF-8, so "hi" with Base64.NO_WRAP gives "aGk=". h_2.a() runs after
 * encoding, and its result is dropped.
 */
fun base64Encode(
    text: String,
    flags: Int,
): String =
    Base64.encodeToString(text.toByteArray(), flags).also {
        com.anythink.expressad.atsignalcommon.windvane.h_2.a()
    }

fun encodeCommonField(
    value: Int,
    holder: MultiHolder,
): FieldDescriptor {
    val message: zzbk = zzbk()
    message.zza(value)
    holder.putAnnotation(message.zzb());
    return holder.build();
}

/**
 * Builds a fresh object with one entry; for example, ("n", 5) gives {"n":5}.
 */
fun putIntJson(
    key: String,
    value: Int,
): JSONObject =
    JSONObject().also { it.put(key, value) }

/**
 * Treats 0 as null. Flag 0 with name "view" throws "Argument 'view' cannot be null", and any
 * non-zero flag passes.
 */
fun requireNotNullFlag(
    flag: Int,
    name: String,
) {
    if (flag == 0) {
        throw NullPointerException("Argument '$name' cannot be null");
    }
}

/**
 * The listener set on target is a TestButtonAction built from activity and index.
 */
fun setupClick(
    button: Button,
    label: String,
    activity: TestActivity,
    index: Int,
    target: Button,
) {
    ViewExtensions.setClickListener(target, TestButtonAction(activity, index));
}

/**
 * Appends to the caller's builder, which stays changed after the call; a null message appends
 * "null".
 */
fun appendErrorLog(
    error: Exception,
    builder: StringBuilder,
    tag: String,
) {
    builder.append(error.message)
    ad_2.b(tag, builder.toString())
}

/**
 * The anchor id is the hash of text from start on, so "id/title" with start 3 anchors to
 * "title".hashCode(). A start past the end throws StringIndexOutOfBoundsException.
 */
fun addRuleWithHash(
    text: String,
    start: Int,
    params: RelativeLayout.LayoutParams,
    rule: Int,
) {
    params.addRule(rule, text.substring(start).hashCode());
}

fun logIntZzfk(
    prefix: String,
    value: Int,
    tag: String,
) {
    zzfk.zzf(tag, StringBuilder().append(prefix).append(value).toString())
}

fun logConcat(
    first: String,
    second: String,
) {
    Logger.log(StringBuilder().append(first).append(second).toString())
}

/**
 * Stores under key the string forms of ub and tag joined; for example, "U" and "T" give "UT".
 */
fun reportAdPair(
    first: String,
    second: String,
    ub: ub_2,
    tag: String,
    l5: l5_2,
    key: String,
) {
    l5.c(key, "$ub" + "$tag")
}

/**
 * prefix is placed before value even though value is the first parameter.
 */
fun logStringZzfk(
    value: String,
    prefix: String,
    tag: String,
) {
    zzfk.zzf(tag, prefix + value)
}

/**
 * Appends the throwable itself, so its toString, with class name and message, is logged rather
 * than the message alone.
 */
fun logThrowableError(
    prefix: String,
    error: Throwable,
    tag: String,
) {
    ad_2.b(tag, StringBuilder().append(prefix).append(error).toString())
}

fun appendThrowableInfo(
    error: Throwable,
    builder: StringBuilder,
    tag: String,
) {
    builder.append(error.message)
    ad_2.a(tag, builder.toString())
}

/**
 * TextUtils.equals treats two nulls as equal and one null as unequal.
 */
fun isSameName(me: me_2, name: String): Boolean {
    return TextUtils.equals(me.Kme().yeq(), name)
}

/**
 * Bytes malformed for the charset decode to replacement characters, so they compare unequal to the
 * intended text.
 */
fun bytesEqual(bytes: ByteArray, charset: Charset, text: String): Boolean {
    return String(bytes, charset) == text
}

fun dipToPixelsMbridge(value: Float): Int =
    ai_2.a(com.mbridge.msdk.foundation.controller.c_2.m().c(), value)
