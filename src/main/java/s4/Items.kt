package s4

import kiosk.ui.KioskUiModel

/* Bridge: the card row's item for the lowered code in package s4: the kiosk, with its title (cardTitle) and description (cardDescription). */


val KioskUiModel.cardTitle: String get() = codigo

val KioskUiModel.cardDescription: String get() = direccion
