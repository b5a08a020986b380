package app.state

/* Bridge: the stdlib's Lazy, as the destinations hold their nav arguments, in package app.state. */

typealias ArgState<T> = Lazy<T>
