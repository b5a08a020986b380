package repository

import app.di.DispatchHolder

/** Bridge: the kiosk list's loaders are the app's use cases (list kiosks, refresh the session, config). */
typealias KioskLoader = DispatchHolder
