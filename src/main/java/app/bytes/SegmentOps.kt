/*
 * Provides byte-level helpers over a Buffer of linked Segments: comparing a byte range with
 * buffered data, cutting one line at an already known newline index, and matching the buffer's
 * start against an Options trie. Each helper reads a Segment's data between pos and limit and
 * moves to next at the limit. rangeEquals and selectPrefix only read, through local cursors, while
 * readUtf8Line consumes the line and its terminator through readUtf8 and skip.
 */
package app.bytes

import app.io.Buffer
import app.io.Options
import app.io.Segment
import app.io.asUtf8ToByteArray

/**
 * The [0-9a-f] digits in ascending order according to their ASCII character set.
 */
internal val HEX_DIGITS = "0123456789abcdef".asUtf8ToByteArray()

/**
 * Compares bytes[bytesOffset until bytesLimit] with the buffered data starting at segmentPos in
 * segment, following next across segment boundaries. The loop does no length check, so the caller
 * must make sure that many readable bytes follow segmentPos.
 */
internal fun rangeEquals(
    segment: Segment,
    segmentPos: Int,
    bytes: ByteArray,
    bytesOffset: Int,
    bytesLimit: Int,
): Boolean {
    // Parameters are copied into vars so the walk can move across segments.
    var segment = segment

    var segmentPos = segmentPos
    var segmentData = segment.data
    var segmentLimit = segment.limit

    var bytesPos = bytesOffset
    // An empty range skips the loop and yields true without touching the segment.
    while (bytesPos < bytesLimit) {
        // The segment switch comes before the read, so a segmentPos equal to the limit on entry
        // moves straight to the next segment.
        if (segmentPos == segmentLimit) {
            // Example: comparing 3 bytes from segmentPos 9 of a segment with limit 10 reads one
            // byte, then continues at the next segment's pos.
            segment = segment.next!!
            segmentData = segment.data
            segmentPos = segment.pos
            segmentLimit = segment.limit
        }

        if (segmentData[segmentPos] != bytes[bytesPos]) return false

        segmentPos++
        bytesPos++
    }

    return true
}

/**
 * Cuts a line from this buffer and returns it.
 */
internal fun Buffer.readUtf8Line(newlineIndex: Long): String {
    // newlineIndex is the offset of the '\n' from the buffer's start; this function does no search
    // of its own.
    return when {
        // The newlineIndex > 0 guard keeps this[-1] from being read when the line is empty.
        newlineIndex > 0L && this[newlineIndex - 1L] == '\r'.code.toByte() -> {
            // Read everything until '\r\n', then skip the '\r\n'.
            val result = readUtf8(newlineIndex - 1L)
            // For "ab\r\n", newlineIndex is 3: "ab" is read and two bytes are skipped.
            skip(2L)
            result
        }

        else -> {
            // Read everything until '\n', then skip the '\n'.
            val result = readUtf8(newlineIndex)
            // For "ab\n", newlineIndex is 2: "ab" is read and one byte is skipped; a '\r' that is
            // not just before the '\n' stays in the line.
            skip(1L)
            result
        }
    }
}

/**
 * Returns the index of the option whose bytes start this buffer, without consuming anything.
 * Returns -1 when nothing matches. Returns -2 when selectTruncated is set and the data ran out
 * before a decision, which includes an empty buffer.
 */
internal fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean = false): Int {
    val head =
        this.head
            ?: return if (selectTruncated) {
                -2
            } else {
                -1
            }

    var segment: Segment? = head
    var data = head.data
    var pos = head.pos
    var limit = head.limit

    // The trie is a flat Int sequence; triePos indexes it and starts at the root node.
    val trie = options.trie
    var triePos = 0

    // Stays -1 until the walk reaches a node where some option ends.
    var prefixIndex = -1

    nextStep@
    while (true) {
        // Each node starts with a header: a negative value scans that many bytes, a non-negative
        // value selects among that many choices. Next comes the index of an option that ends here,
        // or -1.
        val scanOrSelect = trie[triePos++]
        val possiblePrefixIndex = trie[triePos++]
        // This keeps the last option completed so far, which is returned on a later mismatch.
        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }

        // Stop if data ran out before seeing a term node.
        if (segment == null) break

        val trieNextStep: Int
        if (scanOrSelect < 0) {
            // Scan: take multiple bytes from the buffer and the trie, looking for any mismatch.
            val scanByteCount = -1 * scanOrSelect
            // Example: a header of -3 gives 3 bytes to scan, compared with the three trie entries
            // after the prefix-index entry, which are followed by the step entry.
            val trieLimit = triePos + scanByteCount
            while (true) {
                val c = data[pos++].toInt() and 0xff
                if (c != trie[triePos++]) return prefixIndex // Fail 'cause data didn't match scan.

                val scanComplete = triePos == trieLimit

                // If we're at the end of this segment, move on to the next one.
                if (pos == limit) {
                    val nextSegment = segment!!.next!!
                    segment = nextSegment
                    pos = nextSegment.pos
                    data = nextSegment.data
                    limit = nextSegment.limit
                    // The segments form a ring, so getting back to head means every buffered byte
                    // has been read.
                    if (nextSegment === head) {
                        if (!scanComplete) break@nextStep // We were exhausted before the scan was complete.
                        // A scan that ends exactly at the data's end still takes its step. A
                        // result step is returned; otherwise the next node's header and prefix
                        // index are read, and then segment == null stops the walk.
                        segment = null // No node to transition to.
                    }
                }

                if (scanComplete) {
                    trieNextStep = trie[triePos]
                    break
                }
            }
        } else {
            // Select: pick a single byte from the buffer and from the matching trie label.
            val selectChoiceCount = scanOrSelect
            val b = data[pos++].toInt() and 0xff

            // Example: with 2 choices starting at triePos t, the labels are at t and t+1 and their
            // steps at t+2 and t+3.
            var selectLimit = triePos + selectChoiceCount
            while (true) {
                if (triePos == selectLimit) return prefixIndex // Fail 'cause data didn't match select.

                if (b == trie[triePos]) {
                    // The next steps sit selectChoiceCount entries after the choice labels, in the
                    // same order.
                    trieNextStep = trie[triePos + selectChoiceCount]

                    // If we're at the end of this segment, jump to the next one.
                    if (pos == limit) {
                        val nextSegment = segment!!.next!!
                        segment = nextSegment
                        pos = nextSegment.pos
                        data = nextSegment.data
                        limit = nextSegment.limit
                        // Unlike a scan, a select that uses the last byte has already matched it,
                        // so there is no truncation break here.
                        if (nextSegment === head) {
                            segment = null // No node to transition to.
                        }
                    }

                    break // Select a new node.
                }

                triePos++
            }
        }

        // A non-negative step is the index of the matched option.
        if (trieNextStep >= 0) return trieNextStep

        // A negative step holds the trie position of the next node, negated.
        triePos = -trieNextStep // Else continue at the next node.
    }

    // The data ran out before the trie did.
    if (selectTruncated) return -2

    // Without selectTruncated, running out returns the last option that ended along the path, or
    // -1.
    return prefixIndex
}
