/*
 * Packs four unrelated actions behind one Function2, chosen by kind, with captured as each
 * action's input. Kinds 0 and 1 run a composable call on a captured Window or Resource with the
 * given Composer. Kinds 2 and 3 search a text from a start index for the first delimiter. They
 * return its position paired with the matched length, or null when nothing is found, so a caller
 * can step past the delimiter.
 */
package app.ui2

import android.view.Window
import platform.StreamCloser
import windowing.ClassReflection
import runtime.ChangedBits
import androidx.compose.runtime.Composer
import content.Resource

internal class DelimiterSearchLambda(
    private val captured: Any?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * The first argument is ignored; this constructor only takes kind and captured in the other
     * order.
     */
    constructor(unused: Int, kind: Int, captured: Any?) : this(captured, kind)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                // The second argument is the change mask; it is only cast here, and a fixed flag
                // is passed on instead.
                p2 as Int
                ClassReflection.applyWindowFlags(
                    captured as Window,
                    composer,
                    ChangedBits.changedFlag(1)
                )
                return Unit
            }

            1 -> {
                val composer = p1 as Composer
                p2 as Int
                StreamCloser.close(
                    captured as Resource,
                    composer,
                    ChangedBits.changedFlag(1)
                )
                return Unit
            }

            2 -> {
                val text = p1 as CharSequence
                val startIndex = p2 as Int
                val delimiters = captured as CharArray
                // Character delimiters always match one char, so the length is fixed at 1; for
                // example, "a,b" with [',', ';'] from 0 gives 1 to 1.
                val index = text.indexOfAny(delimiters, startIndex, false)
                return if (index < 0) null else index to 1
            }

            else -> {
                val text = p1 as CharSequence
                val startIndex = p2 as Int
                val delimiters = captured as List<String>
                // A single delimiter uses a plain indexOf; several need the position-by-position
                // scan below.
                val match = if (delimiters.size == 1) {
                    val delimiter = delimiters.single()
                    text.indexOf(delimiter, startIndex)
                        .takeIf { it >= 0 }
                        ?.let { it to delimiter }
                } else {
                    // A negative start is raised to 0, and the range runs to text.length inclusive
                    // so an empty delimiter can still match at the end.
                    val start = startIndex.coerceAtLeast(0)
                    val indices = start..text.length
                    // Strings are compared with the String overload, other sequences with the CharSequence one
                    if (text is String) {
                        // At each index the list is tried in order, so when two delimiters match
                        // at the same spot the earlier one wins: ["ab", "abc"] on "xabc" yields 1
                        // to "ab". An empty list matches nowhere and yields null.
                        indices.firstNotNullOfOrNull { candidateIndex ->
                            delimiters.firstOrNull { delimiter ->
                                delimiter.regionMatches(
                                    0,
                                    text,
                                    candidateIndex,
                                    delimiter.length,
                                    false
                                )
                            }?.let { delimiter -> candidateIndex to delimiter }
                        }
                    } else {
                        indices.firstNotNullOfOrNull { candidateIndex ->
                            delimiters.firstOrNull { delimiter ->
                                delimiter.regionMatches(
                                    0,
                                    text,
                                    candidateIndex,
                                    delimiter.length,
                                    false
                                )
                            }?.let { delimiter -> candidateIndex to delimiter }
                        }
                    }
                }
                // Only the delimiter's length is returned, so 1 to "ab" becomes 1 to 2.
                return match?.let { (index, delimiter) -> index to delimiter.length }
            }
        }
    }
}
