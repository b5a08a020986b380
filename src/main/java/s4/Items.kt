package s4

import kiosk.ui.KioskUiModel

/* Bridge: the card row's item under its R8 name in package s4: the kiosk, with its title (cardTitle) and description (cardDescription). */


val KioskUiModel.cardTitle: String get() = codigo

val KioskUiModel.cardDescription: String get() = direccion
