package com.oblevex.justinmobile.obscured

import java.util.EnumMap

class StateRegistry private constructor() {
    companion object {
        // Class instance stored so that it can only be instantiated once
        @Volatile var instance: StateRegistry? = null

        // Map that will hold different states
        lateinit var mStateMap: EnumMap<ConnectionType, Boolean>

        /**
         * Ensures that an instance of the StateRegistry object is created. If an instance
         * has already been initialized, then it will be used.
         */
        fun ensureInitialized() {
            // If a store has not already been initialized then initialize one
            if (instance == null) {
                // Double-checked locking: instance is volatile, so the unlocked check sees a
                // completed write, and the lock stops two threads creating the map.
                synchronized(StateRegistry::class.java) {
                    if (instance == null) {
                        mStateMap = EnumMap(ConnectionType::class.java)
                        instance = StateRegistry()
                    }
                }
            }
        }


        /**
         * Setter for the interface state.
         *
         * @param connectionType An enum describing the connection type
         * @param value boolean indicating whether this connection started
         */
        fun setState(connectionType: ConnectionType, value: Boolean) {
            // mStateMap is lateinit, so it must be created before any access or Kotlin throws.
            ensureInitialized()
            mStateMap[connectionType] = value
        }

        /**
         * Gets the BLE interface state
         *
         * @return boolean state of the interface
         */
         fun isBleActive(): Boolean {
             val connectionType: ConnectionType = ConnectionType.BLE
            ensureInitialized()
            // A connection type that was never set reads as inactive.
            return if (mStateMap.containsKey(connectionType)) {
                mStateMap[connectionType]!!
            } else {
                false
            }
        }
    }
}
