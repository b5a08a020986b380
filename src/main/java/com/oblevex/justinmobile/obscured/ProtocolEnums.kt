/*
 * Groups three enums: message presence, the four RF3 link states, and near or remote proximity.
 */
package com.oblevex.justinmobile.obscured

class ProtocolEnums {
    enum class MessageState {
        NO_MESSAGES,
        WITH_MESSAGES
    }

    enum class Rf3State {
        RF3_OFF,
        RF3_INI,
        RF3_LINK,
        RF3_LOST
    }

    enum class Proximity {NEAR, REMOTE}
}
