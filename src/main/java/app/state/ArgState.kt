package app.state

/* Bridge: a destination's nav arguments as the Content reads them, in package app.state. */

class ArgState<T>(val value: T)
