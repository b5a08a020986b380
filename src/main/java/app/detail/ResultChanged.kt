/*
 * Intent carrying a new result string, with value equality on result so two instances holding the
 * same text compare and hash equal.
 */
package app.detail

class ResultChanged(val result: String) {
    override operator fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ResultChanged) {
            return false
        }
        val f = other as ResultChanged
        if (result != f.result) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return result.hashCode()
    }

    override fun toString(): String {
        return "ResultChanged(result=" + result + ")"
    }
}
