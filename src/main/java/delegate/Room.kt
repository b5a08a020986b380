package delegate

typealias ScanRecordEntry = androidx.room.RoomOpenDelegate
