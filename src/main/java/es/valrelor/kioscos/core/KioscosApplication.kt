package es.valrelor.kioscos.core

import android.app.Application

/**
 * The manifest's Application class: it creates the app's wiring before any screen starts.
 */
class KioscosApplication : Application()
