/*
 * Collects byte and text helpers: writing a ByteString slice into a Buffer, turning a code-point
 * index in UTF-8 bytes into a UTF-16 char index, parsing one hex digit, and the lowercase hex
 * digit table. codePointToCharIndex decodes the bytes itself one sequence at a time, counting
 * chars. For each sequence it validates the bytes, then checks it against the target, and only
 * then rejects unwanted code points. hexDigitValue and HEX_DIGIT_CHARS agree: each digit's index
 * in the table is its value.
 */
package app.bytes

import app.io.Buffer
import app.io.ByteString

/**
 * Does no bounds check of its own; offset and byteCount go straight to buffer.write.
 */
internal fun ByteString.commonWrite(buffer: Buffer, offset: Int, byteCount: Int) {
    // Writes byteCount bytes of data, starting at offset, into buffer.
    buffer.write(data, offset, byteCount)
}

/**
 * Returns the index in UTF-16 chars of code point [i] in the UTF-8 bytes [bs]. Returns -1 if a
 * control character other than '\n' or '\r', the replacement character or malformed UTF-8 comes
 * before it. Returns the whole char count if [bs] has fewer code points.
 */
private fun codePointToCharIndex(bs: ByteArray, i: Int): Int {
    // This counts UTF-16 chars; j counts code points and is only advanced after a sequence has
    // been checked.
    var charIndex = 0

    // 0xfffd has a three-byte encoding, so only the three-byte branch can meet it.
    val UTF8_REPLACEMENT_CODE_POINT = 0xfffd

    // Offset in the byte array that we've reached.
    var offset = 0

    // Index of the code point being read.
    var j = 0
    val dataSize = bs.size
    // Each pass decodes one sequence or an ASCII run; offset advances or the function returns, so
    // the loop ends.
    while (offset < dataSize) {
        // Bytes are signed, so ASCII is non-negative. Lead bytes are matched by shifting the
        // sign-extended value: 0xC3 is -61, and -61 shr 5 == -2.
        val b0: Byte = bs[offset]
        when {

            // A run of ASCII bytes is handled by the inner loop below without going back through
            // the when.
            b0 >= 0 -> {
                // 0xxxxxxx
                if (j++ == i) return charIndex

                val codePoint = b0.toInt()
                // For one byte this rejects 0x00..0x1f except '\n' and '\r', plus 0x7f; 0x80..0x9f
                // can only arrive through the two-byte branch.
                if ((codePoint != '\n'.code &&
                            codePoint != '\r'.code &&
                            ((codePoint in 0x00..0x1f) || (codePoint in 0x7f..0x9f))) ||    /* Control characters. */
                    codePoint == UTF8_REPLACEMENT_CODE_POINT
                ) {
                    return -1
                }

                // A code point at or above 0x10000 needs a surrogate pair, which is two chars.
                charIndex += if (codePoint < 0x10000) 1 else 2
                offset++

                while (offset < dataSize) {
                    val b: Byte = bs[offset]
                    // A non-ASCII byte ends the run and leaves offset on it, so the outer when
                    // decodes that sequence next.
                    if (b < 0) break
                    offset++

                    if (j++ == i) return charIndex

                    val codePoint2 = b.toInt()
                    if ((codePoint2 != '\n'.code &&
                                codePoint2 != '\r'.code &&
                                ((codePoint2 in 0x00..0x1f) ||
                                        (codePoint2 in 0x7f..0x9f))) ||    /* Control characters. */
                        codePoint2 == UTF8_REPLACEMENT_CODE_POINT
                    ) {
                        return -1
                    }

                    // Always adds 1, since codePoint2 is below 0x80.
                    charIndex += if (codePoint2 < 0x10000) 1 else 2
                }
            }

            // Continuation bytes 0x80..0xBF shift to -4 or -3 and lead bytes 0xE0 and up shift to
            // -1, so only 0xC0..0xDF match here.
            b0.toInt() shr 5 == -2 -> {
                // 110xxxxx

                if (dataSize <= offset + 1) {
                    // A sequence that is cut off or malformed still lets its own start index be
                    // returned when it is the target; past it, the result is -1.
                    return if (j != i) -1 else charIndex // unexpected end
                }

                val b1: Byte = bs[offset + 1]
                if ((b1.toInt() and 0xc0) != 0x80) {
                    return if (j != i) -1 else charIndex // Expected 10xxxxxx but was $b1
                }

                // The xor removes the marker bits left by sign extension. For example, C3 A9 gives
                // 0xF69 xor 0xF80 = 0xE9.
                val codePoint = (b0.toInt() shl 6) xor (b1.toInt() shl 0) xor 0x0000_0f80
                // Anything below 0x80 has a shorter encoding, so this is an overlong form.
                if (codePoint < 0x80) {
                    return if (j != i) -1 else charIndex // bogus code code_point, expected [0x80..0x7ff] but was $code_point
                }

                // The target is checked after validation but before the control test, so an index
                // that lands on a valid control character still returns its start.
                if (j++ == i) return charIndex
                // Example: C2 85 decodes to 0x85, inside 0x7f..0x9f, so it returns -1 when it
                // comes before the target.
                if ((codePoint != '\n'.code &&
                            codePoint != '\r'.code &&
                            ((codePoint in 0x00..0x1f) || (codePoint in 0x7f..0x9f))) ||    /* Control characters. */
                    codePoint == UTF8_REPLACEMENT_CODE_POINT
                ) {
                    return -1
                }

                // Always 1: two-byte values stay below 0x800.
                charIndex += if (codePoint < 0x10000) 1 else 2
                offset += 2
            }

            // Matches lead bytes 0xE0..0xEF, which as signed bytes -32..-17 shift by 4 to -2.
            b0.toInt() shr 4 == -2 -> {
                // 1110xxxx

                if (dataSize <= offset + 2) {
                    // Example: a lone E2, or E2 82, at the end of bs returns -1 unless its index
                    // is the target.
                    return if (j != i) -1 else charIndex// unexpected end
                }

                val b1: Byte = bs[offset + 1]
                if ((b1.toInt() and 0xc0) != 0x80) {
                    return if (j != i) -1 else charIndex// Expected 10xxxxxx but was $b1
                }

                val b2: Byte = bs[offset + 2]
                if ((b2.toInt() and 0xc0) != 0x80) {
                    return if (j != i) -1 else charIndex// Expected 10xxxxxx but was $b2
                }

                // For example, E2 82 AC gives 0xFFFE3F2C xor 0xFFFE1F80 = 0x20AC.
                val codePoint =
                    (b0.toInt() shl 12) xor (b1.toInt() shl 6) xor (b2.toInt() shl 0) xor 0xfffe1f80.toInt()
                // Example: E0 80 80 decodes to 0 and is rejected as overlong.
                if (codePoint < 0x0800) {
                    return if (j != i) -1 else charIndex// bogus code_point, expected [0x800..0xffff] but was $code_point
                }

                // Surrogate values are not scalar values and cannot be encoded in UTF-8.
                if ((codePoint in 0xd800..0xdfff)) {
                    return if (j != i) -1 else charIndex// bogus surrogate, expected [0x800..0xffff] but was $code_point
                }

                if (j++ == i) return charIndex
                // Here 0xfffd can match: EF BF BD decodes to it and returns -1 when it precedes
                // the target.
                if ((codePoint != '\n'.code &&
                            codePoint != '\r'.code &&
                            ((codePoint in 0x00..0x1f) || (codePoint in 0x7f..0x9f))) ||    /* Control characters. */
                    codePoint == UTF8_REPLACEMENT_CODE_POINT
                ) {
                    return -1
                }

                // Always 1: three-byte values stay below 0x10000.
                charIndex += if (codePoint < 0x10000) 1 else 2
                offset += 3
            }

            // Matches lead bytes 0xF0..0xF7, signed -16..-9, which shift by 3 to -2; 0xF8 and
            // above fall to else.
            b0.toInt() shr 3 == -2 -> {
                // 11110xxx

                if (dataSize <= offset + 3) {
                    return if (j != i) -1 else charIndex // unexpected end
                }

                val b1: Byte = bs[offset + 1]
                if ((b1.toInt() and 0xc0) != 0x80) {
                    return if (j != i) -1 else charIndex // Expected 10xxxxxx but was $b1
                }

                val b2: Byte = bs[offset + 2]
                if ((b2.toInt() and 0xc0) != 0x80) {
                    return if (j != i) -1 else charIndex // Expected 10xxxxxx but was $b2
                }

                val b3: Byte = bs[offset + 3]
                if ((b3.toInt() and 0xc0) != 0x80) {
                    return if (j != i) -1 else charIndex // Expected 10xxxxxx but was $b3
                }

                // Example: F0 9F 98 80 gives 0x1F600.
                val codePoint = (b0.toInt() shl 18) xor (b1.toInt() shl 12) xor (b2.toInt() shl 6) xor (b3.toInt() shl 0) xor (
                        0x381f80
                        )
                // F4 90 80 80 decodes to 0x110000 and stops here, as do sequences with the lead
                // bytes F5..F7.
                if (codePoint > 0x0010ffff) {
                    return if (j != i) -1 else charIndex // bogus code_point, expected [0x10000..0x10ffff] but was $code_point
                }

                if ((codePoint in 0xd800..0xdfff)) {
                    return if (j != i) -1 else charIndex // bogus surrogate
                }

                // Anything below 0x10000 fits in three bytes, so four bytes here is overlong.
                if (codePoint < 0x10000) {
                    // Reject overlong encoding.
                    return if (j != i) -1 else charIndex // bogus code_point, expected [0x10000..0x10ffff] but was $code_point
                }

                if (j++ == i) return charIndex
                if ((codePoint != '\n'.code &&
                            codePoint != '\r'.code &&
                            ((codePoint in 0x00..0x1f) || (codePoint in 0x7f..0x9f))) ||    /* Control characters. */
                    codePoint == UTF8_REPLACEMENT_CODE_POINT
                ) {
                    return -1
                }

                // Always 2: four-byte values are at least 0x10000 and take a surrogate pair.
                charIndex += if (codePoint < 0x10000) 1 else 2
                offset += 4
            }

            else -> {
                // We expected the first byte of a code_point but got something else.
                if (j != i) return -1
                // Example: a stray continuation byte such as 0x80 at the target index returns its
                // char index.
                return charIndex
            }
        }
    }
    // If bs holds fewer than i + 1 code points, this is the total char count.
    return charIndex
}

/**
 * Returns the value of `digit`, assuming it is a valid hexadecimal digit. For example,
 * this maps '0'..'9' to 0..9, and 'a'..'f' to 10..15, 'A'..'F' to 10..15.
 */
private fun hexDigitValue(digit: Char): Int =
    when (digit) {
        in '0'..'9' -> digit.code - '0'.code
        in 'a'..'f' -> digit.code - 'a'.code + 0xa
        in 'A'..'F' -> digit.code - 'A'.code + 0xa
        else -> throw IllegalArgumentException("Unexpected hex digit: $digit")
    }

/**
 * The [0-9a-f] digits in ascending order according to their ASCII character set.
 */
internal val HEX_DIGIT_CHARS =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
