/*
 * Builds the ordered extractor array for a URI. The type chosen from the request headers goes
 * first, then the type chosen from the URI if it differs, then every other type in extractorOrder.
 * addExtractor turns a type number into zero, one or two extractors. Results whose c() is not one
 * of five listed classes are wrapped in SniffingWrapper, and all of them share one
 * subtitleDecoderFactory.
 */
package app.media

import android.net.Uri
import app.dispatch2.ExtractorSupplier
import app.lazyload.LazyFactory
import app.seek.SeekTableFactory
import app.sniffing.SniffingWrapper
import com.google.common.collect.w1_2
import app.media.o_2

/** Provides an array of extractors for the given [Uri]. */
class MediaExtractorFactory :
	StoredValueResult {
	@JvmField
	val subtitleDecoderFactory = rc.e_2(21)

	/**
	 * Set to w1_2.x when the first type-11 extractor is built, then reused.
	 */
	@JvmField
	var fallbackParsers: w1_2? = null

	/** Creates an extractor associated with [extractorType] and adds it to [extractors]. */
	fun addExtractor(extractorType: Int, extractors: ArrayList<o_2>) {
		when (extractorType) {
			0 -> extractors.add(p4.a_2())
			1 -> extractors.add(p4.c_2())
			2 -> extractors.add(p4.e_2(0))
			3 -> extractors.add(p3.a_2())
			4 -> {
				// Falls back to t3.b_2() only when primaryFactory returns null, since add
				// otherwise yields true and the elvis branch is skipped.
				primaryFactory.create(0)
					?.let { extractors.add(it) }
					?: extractors.add(t3.b_2())
			}

			5 -> extractors.add(u3.b_2())
			6 -> extractors.add(c4.d_2(0, subtitleDecoderFactory))
			7 -> extractors.add(d4.d_2(0))
			8 -> {
				extractors.add(e4.m_2(0, subtitleDecoderFactory))
				extractors.add(e4.p_2(0, subtitleDecoderFactory))
			}

			9 -> extractors.add(f4.e_2())
			10 -> extractors.add(p4.z_2())
			11 -> {
				if (fallbackParsers == null) {
					fallbackParsers = w1_2.x
				}
				extractors.add(
					p4.e0_2(
						1,
						0,
						subtitleDecoderFactory,
						s2.v_2(0L),
						SeekTableFactory(0, fallbackParsers!!)
					)
				)
			}

			12 -> extractors.add(q4.d_2())
			14 -> extractors.add(s3.a_2())
			// Adds nothing when the factory yields null. Type 13 and unknown numbers also add
			// nothing.
			15 -> fallbackFactory.create()?.let { extractors.add(it) }
			16 -> extractors.add(q3.b_2(subtitleDecoderFactory))
			17 -> extractors.add(s3.a_2(1))
			18 -> extractors.add(r3.a_2(2))
			19 -> extractors.add(s3.a_2(0))
			20 -> extractors.add(r3.a_2(1))
			21 -> extractors.add(r3.a_2(0))
		}
	}

	@Synchronized
	override fun createExtractorsFor(
		sniffedUri: Uri, requestHeaders: Map<String?, Any?>?
	): Array<o_2> {
		val extractorTypes = extractorOrder
		// The capacity matches the 21 entries of extractorOrder. Type 8 adds two extractors, so
		// the list can grow past it.
		val extractors = ArrayList<o_2>(21)

		val preferredUriTypeFromRequest = kotlin.jvm.internal.p_2.G(requestHeaders)

		// -1 means no preferred type.
		if (preferredUriTypeFromRequest != -1) {
			addExtractor(preferredUriTypeFromRequest, extractors)
		}

		val preferredUriType = kotlin.jvm.internal.p_2.H(sniffedUri)

		if (preferredUriType != -1 && preferredUriType != preferredUriTypeFromRequest) {
			addExtractor(preferredUriType, extractors)
		}

		for (extractorType in extractorTypes) {
			// Example: header type 8 and URI type 4 yield the two type-8 extractors, then type 4,
			// then 5, 12, 3, 10 and so on with no repeats.
			if (extractorType == preferredUriTypeFromRequest || extractorType == preferredUriType) {
				continue
			}

			addExtractor(extractorType, extractors)
		}

		// Extractors whose underlying implementation is not one of these get wrapped
		return Array(extractors.size) { i ->
			when (extractors[i].c()) {
				is e4.m_2,
				is e4.p_2,
				is p4.e0_2,
				is q3.b_2,
				is c4.d_2 -> extractors[i]

				else -> SniffingWrapper(extractors[i], subtitleDecoderFactory)
			}
		}
	}

	@Synchronized
	override fun createExtractors() = createExtractorsFor(Uri.EMPTY, HashMap())

	companion object {
		/** Default order in which extractor types are added. */
		@JvmField
		val extractorOrder = intArrayOf(
			5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20, 21
		)

		@JvmField
		val primaryFactory = LazyFactory(ExtractorSupplier(25))

		@JvmField
		val fallbackFactory = LazyFactory(ExtractorSupplier(26))
	}
}
