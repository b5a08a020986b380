package H3

/* Bridge: the app's merged one-argument lambda under its R8 name in package H3 (kind 4: a kiosk card title's semantics). */

typealias k_2 = app.kiosk.DispatchLambda
