/*
 * Binds entity rows to insert statements for all eleven tables of the app's database through one
 * adapter class. createQuery picks the SQL by kind. bind casts the entity to that kind's type and
 * passes its fields to bindAll in the query's column order, and bindAll turns each value into the
 * matching typed bind call. The kind given at construction must match the entities passed later.
 */
package common

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.kiosk3.ActEntity
import app.kiosk3.KioskEntity
import app.kiosk3.LockEntity
import app.model.AppConfigEntity
import app.model.DayMaintenanceEntity
import app.model.ForceUpdateEntity
import app.model.TextsEntity
import app.model.WarningEntity
import app.profile.KeyEntity
import app.profile.ProfileEntity
import entities.UnsentLog

/**
 * Insert adapter of one table, picked by [kind]: 0 app_config, 1 force_update, 2 maintenance_days,
 * 3 kiosks, 4 acts, 5 locks, 6 warning, 7 texts, 8 profiles, 9 keys, else unsent_logs. A row with
 * the same primary key is replaced; an unsent log with id 0 gets a new id.
 */
class KeyedLock(val kind: Int) : EntityInsertAdapter<Any>() {
    /**
     * The nth ? receives the nth value handed to bindAll, so these column lists and the argument
     * order in bind must change together. Only the unsent_logs insert uses OR ABORT, so a clash on
     * a non-zero id fails there instead of replacing the row.
     */
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR REPLACE INTO `app_config` (`id`,`newsAndroid`,`newsIOS`) VALUES (?,?,?)"
        1 -> "INSERT OR REPLACE INTO `force_update` (`id`,`buildNumber`,`message`,`urlAndroid`,`urlIOS`,`version`) VALUES (?,?,?,?,?,?)"
        2 -> "INSERT OR REPLACE INTO `maintenance_days` (`id`,`date`,`start`,`end`,`alertTitle`,`alertMessage`) VALUES (?,?,?,?,?,?)"
        3 -> "INSERT OR REPLACE INTO `kiosks` (`id`,`code`,`reference`,`address`,`zipCode`,`city`,`province`,`lon`,`lat`,`image`,`actUses`,`assignmentStartDatetime`,`assignmentEndDatetime`,`assignmentScheduleStart`,`assignmentScheduleEnd`,`offlineOpening`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        4 -> "INSERT OR REPLACE INTO `acts` (`id`,`kioskId`,`status`,`logDatetime`) VALUES (?,?,?,?)"
        5 -> "INSERT OR REPLACE INTO `locks` (`id`,`kioskId`,`idKey`,`code`,`type`,`config`,`battery`,`status`) VALUES (?,?,?,?,?,?,?,?)"
        6 -> "INSERT OR REPLACE INTO `warning` (`id`,`message`,`startDate`,`startHour`,`endDate`,`endHour`) VALUES (?,?,?,?,?,?)"
        7 -> "INSERT OR REPLACE INTO `texts` (`id`,`assistance`,`assistancePhone`,`privacyPolicy`,`legalTerms`) VALUES (?,?,?,?,?)"
        8 -> "INSERT OR REPLACE INTO `profiles` (`id`,`code`,`username`,`email`,`phone`,`name`,`lastname`,`avatar`) VALUES (?,?,?,?,?,?,?,?)"
        9 -> "INSERT OR REPLACE INTO `keys` (`idKey`,`profileId`,`binaryData`,`expirationDatetime`) VALUES (?,?,?,?)"
        else -> "INSERT OR ABORT INTO `unsent_logs` (`id`,`kioskId`,`logs`,`idLock`,`opResult`,`opAuthMessage`,`opDatetime`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
    }

    /**
     * An entity of the wrong type for the kind throws ClassCastException at the cast. Binding
     * follows position, not name, so the unsent log's opAuthCode fills the opResult column and its
     * log field fills logs.
     */
    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            0 -> (entity as AppConfigEntity).run { bindAll(statement, id.toLong(), newsAndroid, newsIOS) }
            1 -> (entity as ForceUpdateEntity).run { bindAll(statement, id.toLong(), buildNumber, message, urlAndroid, urlIOS, version) }
            2 -> (entity as DayMaintenanceEntity).run { bindAll(statement, id, date, start, end, alertTitle, alertMessage) }
            3 -> (entity as KioskEntity).run {
                // actUses is widened to Long and offlineOpening becomes 1L or 0L, because bindAll
                // has no Int or Boolean branch.
                bindAll(statement, id, code, reference, address, zipCode, city, province, lon, lat, image, actUses.toLong(),
                    assignmentStartDatetime, assignmentEndDatetime, assignmentScheduleStart, assignmentScheduleEnd,
                    if (offlineOpening) 1L else 0L)
            }
            4 -> (entity as ActEntity).run { bindAll(statement, id, kioskId, status, logDatetime) }
            5 -> (entity as LockEntity).run { bindAll(statement, id, kioskId, idKey, code, type, config, battery, status) }
            6 -> (entity as WarningEntity).run { bindAll(statement, id.toLong(), message, startDate, startHour, endDate, endHour) }
            7 -> (entity as TextsEntity).run { bindAll(statement, id.toLong(), assistance, assistancePhone, privacyPolicy, legalTerms) }
            8 -> (entity as ProfileEntity).run { bindAll(statement, id, code, username, email, phone, name, lastname, avatar) }
            9 -> (entity as KeyEntity).run { bindAll(statement, idKey, profileId, binaryData, expirationDatetime) }
            else -> (entity as UnsentLog).run { bindAll(statement, id, kioskId, log, idLock, opAuthCode, opAuthMessage, opDatetime) }
        }
    }

    /**
     * SQLite parameters are 1-based, hence index + 1. Any value that is not null, Long or Double
     * is cast to String, so an Int or Boolean passed here throws. For example, bindAll(stmt, 5L,
     * null, "x") binds 5 to parameter 1, NULL to 2 and the text to 3.
     */
    private fun bindAll(statement: SQLiteStatement, vararg values: Any?) {
        values.forEachIndexed { index, value ->
            when (value) {
                null -> statement.bindNull(index + 1)
                is Long -> statement.bindLong(index + 1, value)
                is Double -> statement.bindDouble(index + 1, value)
                else -> statement.bindText(index + 1, value as String)
            }
        }
    }
}
