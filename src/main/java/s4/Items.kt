package s4

import kiosk.ui.KioskUiModel

/* Bridge: the card row's item under its R8 name in package s4: the kiosk, with its title (b) and description (j). */


val KioskUiModel.b: String get() = codigo

val KioskUiModel.j: String get() = direccion
