/*
 * Finds which segment an offset falls in by binary-searching the directory, turning a miss into
 * its insertion point.
 */
package app.bytes

import app.io.SegmentedByteString

internal inline fun SegmentedByteString.segment(offset: Int): Int {
    val index = directory.binarySearch(offset + 1, fromIndex = 0, toIndex = segments.size)
    // A miss returns -(low + 1), so inv() gives low back; for example, inv(-4) is 3.
    return if (index < 0) index.inv() else index
}

internal fun IntArray.binarySearch(value: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1

    while (low <= high) {
        // ushr keeps the midpoint right even if low + high overflows.
        val mid = (low + high).ushr(1)
        val midVal = this[mid]

        if (midVal < value) {
            low = mid + 1
        } else if (midVal > value) {
            high = mid - 1
        } else {
            return mid  // value found
        }
    }
    // Always negative, even when low is 0, so a miss never looks like a hit.
    return -(low + 1)  // value not found
}
