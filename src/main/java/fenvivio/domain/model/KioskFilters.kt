package fenvivio.domain.model

/** The kiosk list's tabs: every kiosk, or only those the user holds a key for. */
object KioskFilters {
    const val ALL = "Todos"
    const val WITH_KEY = "Con llave"

    fun getDefaults(): List<String> = listOf(ALL, WITH_KEY)
}
