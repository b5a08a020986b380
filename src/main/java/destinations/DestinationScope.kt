package destinations

/* Bridge: compose-destinations' DestinationScope under the name package destinations uses. */

typealias DestinationScope = com.ramcosta.composedestinations.scope.DestinationScope<*>
