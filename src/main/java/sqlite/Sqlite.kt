package sqlite

typealias SQLiteConnection = androidx.sqlite.SQLiteConnection
