package es.valrelor.kioscos.features.fenvivio.domain.model

/* Bridge: the list's order and tabs under the feature package's names. */

typealias KioskSectionItem = String
