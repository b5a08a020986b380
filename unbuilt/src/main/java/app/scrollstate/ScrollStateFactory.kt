/*
 * Creates a new list scroll state at row zero with zero inline offset.
 */
package app.scrollstate

val ScrollStateFactory: () -> ListScrollState = { ListScrollState(0, 0) }
