/*
 * Holds bytes in a circular doubly linked list of segments. write copies the caller's bytes into a
 * new segment at the tail, get walks from head to an index, and skip consumes from head, unlinking
 * segments it empties. readUtf8 combines get and skip.
 */
package app.io

/*
 * The byte containers the app.bytes helpers work on (after Okio's, whose 1.x line on the class
 * path keeps these members package-private).
 */

/** A slice data[pos until limit] of readable bytes, linked in its buffer's ring. */
class Segment(val data: ByteArray, var pos: Int, var limit: Int) {
    var next: Segment? = null
    var prev: Segment? = null
}

/** A byte queue held as a ring of segments: written at the tail, read from [head]. */
class Buffer {
    var head: Segment? = null
    /**
     * Changed only by write and skip, so it stays equal to the sum of limit minus pos over all
     * segments.
     */
    var size = 0L
        private set

    operator fun get(pos: Long): Byte {
        // Walks forward, subtracting each segment's readable length. pos must lie in 0 until size,
        // and an empty buffer fails at head!!. Example: with segments of 3 and 5 bytes, pos 4
        // passes the first segment and reads offset 1 of the second.
        var s = head!!
        var offset = pos
        while (offset >= s.limit - s.pos) {
            offset -= s.limit - s.pos
            s = s.next!!
        }
        return s.data[s.pos + offset.toInt()]
    }

    fun write(src: ByteArray, offset: Int, count: Int) {
        if (count == 0) return
        // Copies the range, so later changes to src do not reach the buffer. The early return for
        // count 0 keeps empty segments out of the ring.
        val segment = Segment(src.copyOfRange(offset, offset + count), 0, count)
        val h = head
        if (h == null) {
            // A lone segment links to itself in both directions, closing the ring.
            segment.next = segment
            segment.prev = segment
            head = segment
        } else {
            // head.prev is the tail; the new segment is spliced in between the tail and head.
            val tail = h.prev!!
            tail.next = segment
            segment.prev = tail
            segment.next = h
            h.prev = segment
        }
        size += count
    }

    fun skip(n: Long) {
        var left = n
        while (left > 0) {
            // Running out before n bytes throws EOFException, and the bytes already skipped stay
            // consumed.
            val h = head ?: throw java.io.EOFException()
            val take = minOf(left, (h.limit - h.pos).toLong()).toInt()
            h.pos += take
            left -= take
            size -= take
            if (h.pos == h.limit) {
                // When the last segment empties, head becomes null; otherwise head moves on and
                // the emptied segment is unlinked from both neighbours.
                head = if (h.next === h) null else h.next
                h.prev!!.next = h.next
                h.next!!.prev = h.prev
            }
        }
    }

    fun readUtf8(byteCount: Long): String {
        // Copies by index before consuming. Decoding comes after skip, so malformed UTF-8 still
        // consumes its bytes and decodes to replacement characters.
        val bytes = ByteArray(byteCount.toInt()) { this[it.toLong()] }
        skip(byteCount)
        return String(bytes, Charsets.UTF_8)
    }
}

/** Byte strings to select from, encoded as a trie (see app.bytes.selectPrefix). */
class Options(val trie: IntArray)

class ByteString(val data: ByteArray)

/** A byte string stored in pieces: directory holds each piece's end offset. */
class SegmentedByteString(val segments: Array<ByteArray>, val directory: IntArray)

/**
 * Always encodes as UTF-8, whatever the platform default charset.
 */
fun String.asUtf8ToByteArray(): ByteArray = toByteArray(Charsets.UTF_8)
