package app.ui

import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat
import androidx.sqlite.SQLiteConnection
import app.data.config.DaoHolder
import app.model.AppConfigEntity
import app.data.loader.KioskLocalLoader
import app.data.kiosk.model.KioskConfigEntity
import app.kiosk3.KioskEntity
import app.data.kiosk.model.ModuleEntity
import app.data.kiosk.model.ProfileEntity
import app.data.kiosk.model.UnsentLog
import app.data.texts.TextsDao
import app.kiosk3.LockEntity
import app.data.texts.model.TextsDetailEntity
import app.model.TextsEntity
import app.data.update.ForceUpdateDao
import app.model.ForceUpdateEntity
import app.model.WarningEntity
import app.insets.WindowInsetsStateListener
import app.lifecycle.DisposableHolder
import app.observers.HolderCallback
import app.observers.HolderObserver
import java.util.ArrayList

/* The insert and effect kinds of ViewOrDataLambda (all but its TextView factory, kind 0). */

/**
 * One function type serving many uses, selected by kind. The receiver, value and argument must
 * match the casts for that kind, or a ClassCastException is thrown. Any kind not listed, including
 * negative ones, falls through to the unsent-log insert.
 */
internal class ViewOrDataInsertLambda(val kind: Int, val receiver: Any?, val value: Any?) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        val unit = Unit
        val target = this.receiver
        val payload = this.value
        when (kind) {
            1 -> {
                // Insert kinds take the caller's open connection, so the write joins whatever
                // transaction that connection holds. They all return Unit.
                val connection = argument as SQLiteConnection
                (target as DaoHolder).appConfigAdapter.insert(connection, payload as AppConfigEntity)
                return unit
            }
            2 -> {
                val scope = argument as DisposableEffectScope
                val holder = target as DisposableHolder
                val observer = HolderObserver(0, payload as HolderCallback, holder)
                // The observer is added when the effect enters and removed in onDispose, so it
                // never outlives the composition.
                holder.observers.addObserver(observer)
                return scope.onDispose { holder.observers.removeObserver(observer) }
            }
            3 -> {
                val scope = argument as DisposableEffectScope
                val listener = WindowInsetsStateListener(payload as MutableState<Boolean>)
                val view = target as View
                // This replaces any insets listener already on the view.
                ViewCompat.setOnApplyWindowInsetsListener(view, listener)
                // Clearing with null also removes a listener set by someone else after this one.
                return scope.onDispose { ViewCompat.setOnApplyWindowInsetsListener(view, null) }
            }
            4 -> {
                val connection = argument as SQLiteConnection
                (target as ForceUpdateDao).forceUpdateAdapter.insert(connection, payload as ForceUpdateEntity)
                return unit
            }
            5 -> {
                val connection = argument as SQLiteConnection
                (target as ForceUpdateDao).warningsAdapter.insert(connection, payload as ArrayList<WarningEntity>)
                return unit
            }
            6 -> {
                val connection = argument as SQLiteConnection
                (target as TextsDao).textsDetailAdapter.insert(connection, payload as TextsDetailEntity)
                return unit
            }
            7 -> {
                val connection = argument as SQLiteConnection
                (target as TextsDao).textsAdapter.insert(connection, payload as TextsEntity)
                return unit
            }
            8 -> {
                val connection = argument as SQLiteConnection
                (target as TextsDao).locksLock.insert(connection, payload as ArrayList<LockEntity>)
                return unit
            }
            9 -> {
                val connection = argument as SQLiteConnection
                (target as KioskLocalLoader).actsLock.insert(connection, payload as KioskEntity)
                return unit
            }
            10 -> {
                val connection = argument as SQLiteConnection
                (target as KioskLocalLoader).configLock.insert(connection, payload as KioskConfigEntity)
                return unit
            }
            11 -> {
                val connection = argument as SQLiteConnection
                (target as KioskLocalLoader).profileAdapter.insert(connection, payload as ProfileEntity)
                return unit
            }
            12 -> {
                val connection = argument as SQLiteConnection
                (target as KioskLocalLoader).moduleAdapter.insert(connection, payload as ModuleEntity)
                return unit
            }
            else -> {
                val connection = argument as SQLiteConnection
                (target as KioskLocalLoader).unsentLogAdapter.insert(connection, payload as ArrayList<UnsentLog>)
                return unit
            }
        }
    }
}
