/*
 * Builds a lazy sequence of index ranges for the pieces of input that lie between delimiter
 * matches. Matches are found by the supplied getNextMatch function, which returns the start index
 * and length of the next match or null. The iterator computes one range ahead in calcNext and
 * caches it, so hasNext and next can be called in any order. The last range always runs from the
 * end of the last match to the end of input. For "a,b" with a one-character "," match, the ranges
 * are 0..0 and 2..2.
 */
package app.text

internal class DelimitedRangesSequence(private val input: CharSequence, private val startIndex: Int, private val limit: Int, private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        private var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        private var nextItem: IntRange? = null
        // A start index outside the input is clamped into 0..input.length.
        private var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
        private var nextSearchIndex: Int = currentStartIndex
        private var counter: Int = 0

        private fun calcNext() {
            // A negative search index means the final range was already produced.
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // With limit 2, the first call makes counter 1 and searches, while the second
                // makes counter 2 and returns the rest, so at most limit ranges are produced. A
                // search index past the end can only follow a zero-length match at the end of the
                // input.
                if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                    nextItem = IntRange(currentStartIndex, input.lastIndex)
                    nextSearchIndex = -1
                } else {
                    val match = getNextMatch(input, nextSearchIndex)
                    if (match == null) {
                        nextItem = IntRange(currentStartIndex, input.lastIndex)
                        nextSearchIndex = -1
                    } else {
                        val (index, length) = match
                        nextItem = IntRange(currentStartIndex, index - 1)
                        currentStartIndex = index + length
                        // After a zero-length match the search moves one character forward, so the
                        // same empty match is not found again forever.
                        nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
                    }
                }
                nextState = 1
            }
        }

        override fun next(): IntRange {
            if (nextState == -1)
                calcNext()

            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem
            nextItem = null
            nextState = -1
            return result as IntRange
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}
