package validation

import androidx.room.RoomOpenDelegate

typealias ValidationResult = RoomOpenDelegate.ValidationResult

/** The calls pass the message first; Room takes the flag first. */
fun ValidationResult(expectedFoundMsg: String?, isValid: Boolean): ValidationResult =
    RoomOpenDelegate.ValidationResult(isValid, expectedFoundMsg)
