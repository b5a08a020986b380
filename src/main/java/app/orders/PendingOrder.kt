package app.orders

/** Bridge: the active maintenance slot that the list's permission gate sends to the maintenance screen. */
typealias PendingOrder = app.model.DayMaintenance
