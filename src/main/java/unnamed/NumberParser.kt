package unnamed

/** Reads a number from text, with a fallback for null or non-numeric text. */
object NumberParser {
    @JvmStatic
    fun toFloat(text: String?, fallback: Float): Float {
        if (text == null) {
            return fallback
        }
        return text.trim().toFloatOrNull() ?: fallback
    }
}
