package codec

/* Bridge: the kiosk argument's converter (A.a_2) under its name in package codec. */

typealias DiscoveryListener = A.a_2
