package res

/* Bridge: compose-ui's stringResource (resources.ResourceLoaders) under the name package res uses. */

typealias Resources = resources.ResourceLoaders
