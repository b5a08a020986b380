/*
 * A single Function1 whose kind selects one action on receiver and value. Kind 0 treats the
 * argument as a Context and builds a TextView from the receiver's HTML text, styled by a TextStyle
 * value. Every other kind treats the argument as an SQLiteConnection and inserts value through an
 * adapter or lock held by the receiver. The casts are not checked against kind, so a mismatched
 * receiver, value or argument throws ClassCastException when invoked.
 */
package app.ui

import android.content.Context
import android.text.Html
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.sqlite.SQLiteConnection
import core.data.dao.AppConfigDao
import app.model.AppConfigEntity
import app.data.loader.KioskLocalLoader
import app.kiosk3.ActEntity
import app.kiosk3.KioskEntity
import app.profile.ProfileEntity
import app.profile.sync.ProfileRepository
import entities.UnsentLog
import app.kiosk3.LockEntity
import app.model.TextsEntity
import app.model.ForceUpdateEntity
import app.model.WarningEntity
import storage.LogDatabase
import java.util.ArrayList

internal class ViewOrDataLambda(val kind: Int, val receiver: Any?, val value: Any?) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        // Every insert branch returns this Unit; only kind 0 returns something else, the new
        // TextView.
        val unit = Unit
        val target = this.receiver
        val payload = this.value
        when (kind) {
            0 -> {
                val context = argument as Context
                val tv = TextView(context)
                tv.text = Html.fromHtml(target as String, 0)
                val style = payload as TextStyle
                // toArgb packs the Compose colour into the int TextView expects. The font size's
                // bare number goes to textSize, which TextView treats as sp, so 16.sp becomes 16.
                tv.setTextColor(style.color.toArgb())
                tv.textSize = style.fontSize.value
                return tv
            }
            1 -> {
                val connection = argument as SQLiteConnection
                (target as AppConfigDao).appConfigAdapter.insert(connection, payload as AppConfigEntity)
                return unit
            }
            // The insert kinds differ only in which adapter receives the caller's connection and
            // the value.
            4 -> {
                val connection = argument as SQLiteConnection
                (target as AppConfigDao).forceUpdateAdapter.insert(connection, payload as ForceUpdateEntity)
                return unit
            }
            5 -> {
                val connection = argument as SQLiteConnection
                (target as AppConfigDao).warningsAdapter.insert(connection, payload as ArrayList<WarningEntity>)
                return unit
            }
            7 -> {
                val connection = argument as SQLiteConnection
                (target as AppConfigDao).textsAdapter.insert(connection, payload as TextsEntity)
                return unit
            }
            8 -> {
                val connection = argument as SQLiteConnection
                (target as KioskLocalLoader).locksLock.insert(connection, payload as ArrayList<ActEntity>)
                return unit
            }
            9 -> {
                val connection = argument as SQLiteConnection
                (target as KioskLocalLoader).actsLock.insert(connection, payload as KioskEntity)
                return unit
            }
            10 -> {
                val connection = argument as SQLiteConnection
                (target as KioskLocalLoader).configLock.insert(connection, payload as LockEntity)
                return unit
            }
            11 -> {
                val connection = argument as SQLiteConnection
                (target as ProfileRepository).profileAdapter.insert(connection, payload as ProfileEntity)
                return unit
            }
            else -> {
                val connection = argument as SQLiteConnection
                (target as LogDatabase).unsentLogAdapter.insert(connection, payload as ArrayList<UnsentLog>)
                return unit
            }
        }
    }
}
