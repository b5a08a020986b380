package app.model

/** A link the app opens outside itself, such as the forced update's store page. */
class LinkInfo(@JvmField val url: String)
