package core.data.dao

import navigation.NavigationBuilder
import navoptions.ObserveStateSuspend
import navoptions.PopUpToBuilder
import routes.NavRoutes
import semantics.SemanticsScope
import semantics.disable
import sqlite.SQLiteConnection
import util.BleErrorUtils

// Database queries, navigation option blocks and JSON descriptor setup, picked by selector
class QueryDispatcher(val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(param: Any?): Any? {
        // Each selector expects one param type, and any other type fails with ClassCastException
        // at the cast.
        when (selector) {
            0 -> {
                val _connection = param as SQLiteConnection
                // Every row is read, so an empty table yields an empty list. The statement is
                // closed in finally even when a read throws.
                val _stmtAndReusable = _connection.prepare("SELECT * FROM maintenance_days")
                val _result = mutableListOf<app.model.DayMaintenanceEntity>();
                try {
                    // Column indices are looked up by name before stepping, so the reads do not
                    // depend on the column order of SELECT *.
                    val _columnIndexOfId = BleErrorUtils.getColumnIndex(_stmtAndReusable, "id")
                    val _columnIndexOfDate = BleErrorUtils.getColumnIndex(_stmtAndReusable, "date")
                    val _columnIndexOfStart = BleErrorUtils.getColumnIndex(_stmtAndReusable, "start")
                    val _columnIndexOfEnd = BleErrorUtils.getColumnIndex(_stmtAndReusable, "end")
                    val _columnIndexOfAlertTitle = BleErrorUtils.getColumnIndex(_stmtAndReusable, "alertTitle")
                    val _columnIndexOfAlertMessage = BleErrorUtils.getColumnIndex(_stmtAndReusable, "alertMessage")
                    while (_stmtAndReusable.step()) {
                        val _item: app.model.DayMaintenanceEntity
                        val _tmpId: kotlin.String
                        // All six columns are read with getText without an isNull check.
                        _tmpId = _stmtAndReusable.getText(_columnIndexOfId)
                        val _tmpDate: kotlin.String
                        _tmpDate = _stmtAndReusable.getText(_columnIndexOfDate)
                        val _tmpStart: kotlin.String
                        _tmpStart = _stmtAndReusable.getText(_columnIndexOfStart)
                        val _tmpEnd: kotlin.String
                        _tmpEnd = _stmtAndReusable.getText(_columnIndexOfEnd)
                        val _tmpAlertTitle: kotlin.String
                        _tmpAlertTitle = _stmtAndReusable.getText(_columnIndexOfAlertTitle)
                        val _tmpAlertMessage: kotlin.String
                        _tmpAlertMessage = _stmtAndReusable.getText(_columnIndexOfAlertMessage)
                        _item = app.model.DayMaintenanceEntity(_tmpId,_tmpDate,_tmpStart,_tmpEnd,_tmpAlertTitle,_tmpAlertMessage)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmtAndReusable.close()
                }
            }
            1 -> {
                val _connection = param as SQLiteConnection
                // With LIMIT 1, only the first row is read even when the table holds more.
                val _stmtAndReusable = _connection.prepare("SELECT * FROM force_update LIMIT 1")
                try {
                    val _columnIndexOfId = BleErrorUtils.getColumnIndex(_stmtAndReusable, "id")
                    val _columnIndexOfBuildNumber = BleErrorUtils.getColumnIndex(_stmtAndReusable, "buildNumber")
                    val _columnIndexOfMessage = BleErrorUtils.getColumnIndex(_stmtAndReusable, "message")
                    val _columnIndexOfUrlAndroid = BleErrorUtils.getColumnIndex(_stmtAndReusable, "urlAndroid")
                    val _columnIndexOfUrlIOS = BleErrorUtils.getColumnIndex(_stmtAndReusable, "urlIOS")
                    val _columnIndexOfVersion = BleErrorUtils.getColumnIndex(_stmtAndReusable, "version")
                    val _result: entity.ForceUpdateEntity
                    if (_stmtAndReusable.step()) {
                        val _tmpBuildNumber: kotlin.String
                        _tmpBuildNumber = _stmtAndReusable.getText(_columnIndexOfBuildNumber)
                        val _tmpMessage: kotlin.String
                        _tmpMessage = _stmtAndReusable.getText(_columnIndexOfMessage)
                        val _tmpUrlAndroid: kotlin.String
                        _tmpUrlAndroid = _stmtAndReusable.getText(_columnIndexOfUrlAndroid)
                        val _tmpId: kotlin.Int
                        // The id is read as a Long and narrowed with toInt(), so values outside
                        // the Int range wrap.
                        _tmpId = _stmtAndReusable.getLong(_columnIndexOfId).toInt()
                        val _tmpUrlIOS: kotlin.String
                        _tmpUrlIOS = _stmtAndReusable.getText(_columnIndexOfUrlIOS)
                        val _tmpVersion: kotlin.String
                        _tmpVersion = _stmtAndReusable.getText(_columnIndexOfVersion)
                        _result = entity.ForceUpdateEntity(_tmpBuildNumber,_tmpMessage,_tmpUrlAndroid,_tmpId,_tmpUrlIOS,_tmpVersion)
                    } else {
                        // An empty table throws here, unlike the warning query, which returns
                        // null.
                        error("The query result was empty, but expected a single row to return a NON-NULL object of type <es.valrelor.kioscos.core.`data`.disk.entity.ForceUpdateEntity>.")
                    }
                    return _result
                } finally {
                    _stmtAndReusable.close()
                }
            }
            2 -> {
                val _connection = param as SQLiteConnection
                val _stmtAndReusable = _connection.prepare("SELECT * FROM warning LIMIT 1")
                try {
                    val _columnIndexOfId = BleErrorUtils.getColumnIndex(_stmtAndReusable, "id")
                    val _columnIndexOfMessage = BleErrorUtils.getColumnIndex(_stmtAndReusable, "message")
                    val _columnIndexOfStartDate = BleErrorUtils.getColumnIndex(_stmtAndReusable, "startDate")
                    val _columnIndexOfStartHour = BleErrorUtils.getColumnIndex(_stmtAndReusable, "startHour")
                    val _columnIndexOfEndDate = BleErrorUtils.getColumnIndex(_stmtAndReusable, "endDate")
                    val _columnIndexOfEndHour = BleErrorUtils.getColumnIndex(_stmtAndReusable, "endHour")
                    // The result is nullable, so an empty warning table yields null instead of
                    // throwing.
                    val _result: app.model.WarningEntity?
                    if (_stmtAndReusable.step()) {
                        val _tmpMessage: kotlin.String
                        _tmpMessage = _stmtAndReusable.getText(_columnIndexOfMessage)
                        val _tmpStartDate: kotlin.String?
                        if (_stmtAndReusable.isNull(_columnIndexOfStartDate)) {
                            _tmpStartDate = null
                        } else {
                            _tmpStartDate = _stmtAndReusable.getText(_columnIndexOfStartDate)
                        }
                        val _tmpStartHour: kotlin.String?
                        if (_stmtAndReusable.isNull(_columnIndexOfStartHour)) {
                            _tmpStartHour = null
                        } else {
                            _tmpStartHour = _stmtAndReusable.getText(_columnIndexOfStartHour)
                        }
                        val _tmpEndDate: kotlin.String?
                        if (_stmtAndReusable.isNull(_columnIndexOfEndDate)) {
                            _tmpEndDate = null
                        } else {
                            _tmpEndDate = _stmtAndReusable.getText(_columnIndexOfEndDate)
                        }
                        val _tmpEndHour: kotlin.String?
                        if (_stmtAndReusable.isNull(_columnIndexOfEndHour)) {
                            _tmpEndHour = null
                        } else {
                            _tmpEndHour = _stmtAndReusable.getText(_columnIndexOfEndHour)
                        }
                        val _tmpId: kotlin.Int
                        _tmpId = _stmtAndReusable.getLong(_columnIndexOfId).toInt()
                        _result = app.model.WarningEntity(_tmpMessage,_tmpStartDate,_tmpStartHour,_tmpId,_tmpEndDate,_tmpEndHour)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmtAndReusable.close()
                }
            }
            3 -> {
                val _connection = param as SQLiteConnection
                val _stmtAndReusable = _connection.prepare("DELETE FROM force_update")
                try {
                    // One step runs the DELETE, and its result is not inspected.
                    _stmtAndReusable.step()
                } finally {
                    _stmtAndReusable.close()
                }
                return Unit
            }
            4 -> {
                val _connection = param as SQLiteConnection
                val _stmtAndReusable = _connection.prepare("DELETE FROM maintenance_days")
                try {
                    _stmtAndReusable.step()
                } finally {
                    _stmtAndReusable.close()
                }
                return Unit
            }
            5 -> {
                val _connection = param as SQLiteConnection
                val _stmtAndReusable = _connection.prepare("DELETE FROM warning")
                try {
                    _stmtAndReusable.step()
                } finally {
                    _stmtAndReusable.close()
                }
                return Unit
            }
            6 -> {
                disable(param as SemanticsScope)
                return Unit
            }
            7 -> {
                val _tmp = param as NavigationBuilder
                // Selector 8 makes the pop inclusive, so the splash route itself is removed too.
                _tmp.popUpTo(NavRoutes.splash, QueryDispatcher(8))
                // With launchSingleTop, a second copy of the destination is not stacked when it is
                // already on top.
                _tmp.optionsBuilder.launchSingleTop = true
                return Unit
            }
            8 -> {
                (param as PopUpToBuilder).inclusive = true
                return Unit
            }
            // Selectors 8, 9 and 12 behave the same, and each one is passed from a different
            // popUpTo call (7, 11 and 10).
            9 -> {
                (param as PopUpToBuilder).inclusive = true
                return Unit
            }
            10 -> {
                val _tmp = param as ObserveStateSuspend
                // Pops up to and including the login route, through selector 12.
                _tmp.popUpTo("login", QueryDispatcher(12))
                _tmp.launchSingleTop = true
                return Unit
            }
            11 -> {
                val _tmp = param as ObserveStateSuspend
                // Pops up to and including the home route, through selector 9.
                _tmp.popUpTo("home", QueryDispatcher(9))
                _tmp.launchSingleTop = true
                return Unit
            }
            12 -> {
                (param as PopUpToBuilder).inclusive = true
                return Unit
            }
            else -> {
                // This only casts: a param that is not a CharSequence throws, and otherwise
                // nothing happens.
                param as CharSequence
                return Unit
            }
        }
    }
}
