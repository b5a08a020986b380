package app.bundle

/* The nav types of the destinations' Serializable arguments. */

object BundleValueAdapters {
    /** The maintenance slot (kind 0). */
    @JvmField
    val maintenance = BundleValueAdapter(null, 0)
}
