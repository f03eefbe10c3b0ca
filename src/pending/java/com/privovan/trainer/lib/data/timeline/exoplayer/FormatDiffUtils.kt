/*
 * Compares and dumps two o_2 values field by field for diagnostics. formatsDiff reports every
 * differing field as a labelled line, formatsEqual runs the same checks but returns a boolean at
 * the first mismatch, and prettyPrint lists one value's fields. Both comparisons cover the same
 * fields with the same rules, so formatsEqual is true exactly when formatsDiff returns an empty
 * string or Same object; a field added to one must be added to the other to keep that true.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import n4.o_2
import java.util.Arrays
import java.util.Locale
import java.util.Objects

/**
 * Collects one line per differing field in a fixed order: primitive fields, then fields compared
 * with Objects.equals, then x and the entries of p. An empty result means every compared field
 * matched, while identical references short-circuit to the literal Same object. Example: two
 * values that differ only in t, 480 vs 720, give exactly height 480 vs 720.
 */
fun formatsDiff(thi: o_2, other: o_2): String {
    if (thi === other) {
        return "Same object"
    }
    val results = ArrayList<String>()
    if (thi.i != other.i) {
        results.add(String.format(Locale.US, "bitrate %d vs %d", thi.i, other.i))
    }
    if (thi.h != other.h) {
        results.add(String.format(Locale.US, "peakBitrate %d vs %d", thi.h, other.h))
    }
    if (thi.s_2 != other.s_2) {
        results.add(String.format(Locale.US, "width %d vs %d", thi.s_2, other.s_2))
    }
    if (thi.t != other.t) {
        results.add(String.format(Locale.US, "height %d vs %d", thi.t, other.t))
    }
    if (thi.u != other.u) {
        // Locale.US fixes number formatting, so %f always prints a decimal point whatever the
        // device locale, which keeps logs comparable across devices.
        results.add(String.format(Locale.US, "frameRate %f vs %f", thi.u, other.u))
    }
    if (thi.v != other.v) {
        results.add(String.format(Locale.US, "rotationDegrees %d vs %d", thi.v, other.v))
    }
    if (thi.w != other.w) {
        results.add(
            String.format(
                Locale.US,
                "pixelWidthHeightRatio %f vs %f",
                thi.w, other.w
            )
        )
    }
    if (thi.y != other.y) {
        results.add(String.format(Locale.US, "stereoMode %d vs %d", thi.y, other.y))
    }
    if (thi.A != other.A) {
        results.add(String.format(Locale.US, "channelCount %d vs %d", thi.A, other.A))
    }
    if (thi.B != other.B) {
        results.add(String.format(Locale.US, "sampleRate %d vs %d", thi.B, other.B))
    }
    if (thi.C != other.C) {
        results.add(String.format(Locale.US, "pcmEncoding %d vs %d", thi.C, other.C))
    }
    if (thi.D != other.D) {
        results.add(String.format(Locale.US, "encoderDelay %d vs %d", thi.D, other.D))
    }
    if (thi.E != other.E) {
        results.add(String.format(Locale.US, "encoderPadding %d vs %d", thi.E, other.E))
    }
    if (thi.r != other.r) {
        results.add(
            String.format(
                Locale.US,
                "subsampleOffsetUs %d vs %d",
                thi.r, other.r
            )
        )
    }
    if (thi.e != other.e) {
        results.add(
            String.format(
                Locale.US,
                "selectionFlags %d vs %d",
                thi.e, other.e
            )
        )
    }
    // Objects.equals treats two nulls as equal and a null on only one side as a difference; %s
    // then prints that side as null.
    if (!Objects.equals(thi.a, other.a)) {
        results.add(String.format(Locale.US, "id %s vs %s", thi.a, other.a))
    }
    if (!Objects.equals(thi.d, other.d)) {
        results.add(String.format(Locale.US, "language %s vs %s", thi.d, other.d))
    }
    if (!Objects.equals(thi.F, other.F)) {
        // F is printed with %d; a null argument to %d prints null instead of throwing, so a
        // missing value on one side is still reported.
        results.add(
            String.format(
                Locale.US,
                "accessibilityChannel %d vs %d",
                thi.F, other.F
            )
        )
    }
    if (!Objects.equals(thi.l, other.l)) {
        results.add(
            String.format(
                Locale.US,
                "containerMimeType %s vs %s",
                thi.l, other.l
            )
        )
    }
    if (!Objects.equals(thi.m, other.m)) {
        results.add(
            String.format(
                Locale.US,
                "sampleMimeType %s vs %s",
                thi.m, other.m
            )
        )
    }
    if (!Objects.equals(thi.j, other.j)) {
        results.add(String.format(Locale.US, "codecs %s vs %s", thi.j, other.j))
    }
    if (!Objects.equals(thi.q, other.q)) {
        results.add(
            String.format(
                Locale.US,
                "drmInitData %s vs %s",
                thi.q, other.q
            )
        )
    }
    if (!Objects.equals(thi.k, other.k)) {
        results.add(String.format(Locale.US, "metadata %s vs %s", thi.k, other.k))
    }
    if (!Objects.equals(thi.z, other.z)) {
        results.add(
            String.format(
                Locale.US,
                "colorInfo %s vs %s",
                thi.z, other.z
            )
        )
    }

    // x is compared by content, so two separate arrays holding the same bytes count as equal, and
    // contentToString prints both sides element by element.
    if (!thi.x.contentEquals(other.x)) {
        results.add(
            String.format(
                Locale.US,
                "projectionData %s vs %s",
                thi.x.contentToString(), other.x.contentToString()
            )
        )
    }

    // A size mismatch in p is reported once here, and the entries both sides share are still
    // compared below.
    if (thi.p.size != other.p.size) {
        results.add(
            String.format(
                Locale.US,
                "initializationData.size %d vs %d",
                thi.p.size, other.p.size
            )
        )
    }

    // Only the entries present in both formats are compared
    val minSize = thi.p.size.coerceAtMost(other.p.size)
    // Example: sizes 3 and 2 give the size line above, then entries 0 and 1 are compared by
    // content, and entry 2 of the longer side is never printed.
    for (i in 0 until minSize) {
        if (!thi.p[i].contentEquals(other.p[i])) {
            results.add(
                String.format(
                    Locale.US, "initializationData[%d] %s vs %s",
                    i, thi.p[i].contentToString(),
                    other.p[i].contentToString()
                )
            )
        }
    }

    // Joining with a newline adds no trailing newline, and an empty list yields an empty string,
    // which callers can treat as no difference.
    return results.joinToString("\n")
}

/**
 * Returns as soon as one field differs, so it does less work than formatsDiff when only a yes or
 * no is needed; identical references are equal at once.
 */
fun formatsEqual(thi: o_2, other: o_2): Boolean {
    if (thi === other) {
        return true
    }
    if ((thi.i != other.i
                || thi.h != other.h
                || thi.s_2 != other.s_2
                || thi.t != other.t
                || thi.u != other.u
                || thi.v != other.v
                || thi.w != other.w
                || thi.y != other.y
                || thi.A != other.A
                || thi.B != other.B
                || thi.C != other.C
                || thi.D != other.D
                || thi.E != other.E
                || thi.r != other.r
                || thi.e != other.e
                || !Objects.equals(thi.a, other.a)
                || !Objects.equals(thi.d, other.d)
                || !Objects.equals(thi.F, other.F)
                || !Objects.equals(thi.l, other.l)
                || !Objects.equals(thi.m, other.m)
                || !Objects.equals(thi.j, other.j)
                || !Objects.equals(thi.q, other.q)
                || !Objects.equals(thi.k, other.k)
                || !Objects.equals(thi.z, other.z)
                || !thi.x.contentEquals(other.x))
    ) {
        return false
    }

    // Unequal sizes end the check early, so past this point both sizes match and minSize is that
    // common size.
    if (thi.p.size != other.p.size) {
        return false
    }

    val minSize = thi.p.size.coerceAtMost(other.p.size)

    // Each pair of entries in p is compared by content; the first index that differs returns
    // false.
    for (i in 0 until minSize) {
        if (!thi.p[i].contentEquals(other.p[i])) {
            return false
        }
    }

    return true
}

/**
 * All variables in the format as a string.
 */
fun o_2.prettyPrint(): String {
    // Begins with this value's own toString, then one labelled line per field; every line, the
    // last included, ends with a newline.
    val str = "Base info: ${this}"

    val containerMimeTypeToString = "containerMimeType: ${this.l}"
    val sampleMimeTypeToString = "sampleMimeType: ${this.m}"
    val codecsString = "codecs: ${this.j}"
    val bitrateToString = "bitrate: ${this.i}"
    val peakBitrateToString = "peakBitrate: ${this.h}"
    val widthToString = "width: ${this.s_2}"
    val heightToString = "height: ${this.t}"
    val frameRateToString = "frame rate: ${this.u}"
    val rotationDegreesToString = "rotationDegrees: ${this.v}"
    val pixelWidthHeightRatioToString = "pixelWidthHeightRatio: ${this.w}"
    val stereoModeToString = "stereoMode: ${this.y}"
    val channelCountToString = "channelCount: ${this.A}"
    val sampleRateToString = "sampleRate: ${this.B}"
    val pcmEncodingToString = "pcmEncoding: ${this.C}"
    val encoderDelayToString = "encoderDelay: ${this.D}"
    val encoderPaddingToString = "encoderPadding: ${this.E}"
    val subsampleOffsetUsToString = "subsampleOffsetUs: ${this.r}"
    val selectionFlagsToString = "selectionFlags: ${this.e}"
    val idToStirng = "id: ${this.a}"
    val languageToString = "language: ${this.d}"
    val accessibilityChannelToString = "accessibilityChannel: ${this.F}"
    val drmInitDataToString = "drmInitData: ${this.q}"
    val metadataToString = "metadata: ${this.k}"
    val colorInfoToString = "colorInfo: ${this.z}"
    // Arrays.toString prints x as a bracketed element list, or null when x is null.
    val projectionDataToString = "projectionData: ${Arrays.toString(this.x)}"
    val initializationDataToString =
        "initializationData: ${this.p.joinToString(separator = "|", transform = { it.contentToString() })}"
    // n appears only in this dump; neither formatsDiff nor formatsEqual compares it, so two values
    // that differ only in n count as equal.
    val maxInputSizeToString = "maxInputSize: ${this.n}"

    return "$str\n$containerMimeTypeToString\n$sampleMimeTypeToString\n$codecsString\n$bitrateToString\n$peakBitrateToString" +
            "\n$widthToString\n$heightToString\n$frameRateToString\n$rotationDegreesToString\n$pixelWidthHeightRatioToString" +
            "\n$stereoModeToString\n$channelCountToString\n$sampleRateToString\n$pcmEncodingToString\n$encoderDelayToString" +
            "\n$encoderPaddingToString\n$subsampleOffsetUsToString\n$selectionFlagsToString\n$idToStirng\n$languageToString" +
            "\n$accessibilityChannelToString\n$drmInitDataToString\n$metadataToString\n$colorInfoToString" +
            "\n$projectionDataToString\n$initializationDataToString\n$maxInputSizeToString\n"
}
