package app.biometric

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.ble.BleErrorUtils
import app.model.AppConfigEntity
import app.model.TextsEntity
import app.nav.NavigationBuilder
import app.nav.PopUpToBuilder
import app.nav.screens.NavDestination
import app.profile.ProfileEntity
import app.semantics.SemanticsHelper
import app.semantics.SemanticsScope

// Shared lambda body; [selector] picks which behavior runs.
public class SwitchFunction(public val selector: Int) : Function1<Any?, Any?> {
  public constructor(database: RoomDatabase) : this(15)

  /**
   * Each branch casts p1 to the receiver type it expects, so an argument of another type throws
   * ClassCastException. Selectors 0 to 28 are handled explicitly.
   */
  public override operator fun invoke(p1: Any?): Any? = when (selector) {
    0 -> {
      val receiver = p1 as SemanticsScope
      SemanticsHelper.markHidden(receiver)
      Unit
    }
    1 -> {
      val receiver = p1 as SemanticsScope
      SemanticsHelper.markHidden(receiver)
      Unit
    }
    2 -> {
      val receiver = p1 as NavigationBuilder
      // Selector 5 sets inclusive on the PopUpToBuilder, so the pop also removes the matched
      // entry.
      receiver.navigate<app.nav.screens.NavDestination.Home>(NavDestination.Home,
          SwitchFunction(5))
      receiver.options.launchSingleTop = true
      Unit
    }
    3 -> {
      val receiver = p1 as NavigationBuilder
      // Selector 4 makes this pop inclusive.
      receiver.navigate<app.nav.screens.NavDestination.BiometricActivated>(NavDestination.BiometricActivated,
          SwitchFunction(4))
      receiver.options.launchSingleTop = true
      Unit
    }
    4 -> {
      val receiver = p1 as PopUpToBuilder
      receiver.inclusive = true
      Unit
    }
    5 -> {
      val receiver = p1 as PopUpToBuilder
      receiver.inclusive = true
      Unit
    }
    6 -> {
      val receiver = p1 as NavigationBuilder
      // Selector 7 makes this pop inclusive.
      receiver.navigate<app.nav.screens.NavDestination.Splash>(NavDestination.Splash,
          SwitchFunction(7))
      receiver.options.launchSingleTop = true
      Unit
    }
    7 -> {
      val receiver = p1 as PopUpToBuilder
      receiver.inclusive = true
      Unit
    }
    8 -> {
      // The branch only checks the type. A non-CharSequence argument throws, and any other
      // argument yields Unit.
      p1 as CharSequence
      Unit
    }
    9 -> {
      val receiver = p1 as Sequence<*>
      receiver.iterator()
    }
    10 -> {
      p1
    }
    11 -> {
      val receiver = p1
      // This is a predicate that is true only for null input.
      receiver == null
    }
    12 -> {
      val receiver = p1 as SQLiteConnection
      // LIMIT 1 means only the first row is read. An empty table yields null rather than an error.
      val stmt = receiver.prepare("SELECT * FROM profiles LIMIT 1")
      try {
        val _columnIndexOfId = BleErrorUtils.getColumnIndex(stmt, "id")
        val _columnIndexOfCode = BleErrorUtils.getColumnIndex(stmt, "code")
        val _columnIndexOfUsername = BleErrorUtils.getColumnIndex(stmt, "username")
        val _columnIndexOfEmail = BleErrorUtils.getColumnIndex(stmt, "email")
        val _columnIndexOfPhone = BleErrorUtils.getColumnIndex(stmt, "phone")
        val _columnIndexOfName = BleErrorUtils.getColumnIndex(stmt, "name")
        val _columnIndexOfLastname = BleErrorUtils.getColumnIndex(stmt, "lastname")
        val _columnIndexOfAvatar = BleErrorUtils.getColumnIndex(stmt, "avatar")
        val _result: ProfileEntity?
        if (stmt.step()) {
          val _tmpId: String
          _tmpId = stmt.getText(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = stmt.getText(_columnIndexOfCode)
          val _tmpUsername: String
          _tmpUsername = stmt.getText(_columnIndexOfUsername)
          val _tmpEmail: String
          _tmpEmail = stmt.getText(_columnIndexOfEmail)
          val _tmpPhone: String
          _tmpPhone = stmt.getText(_columnIndexOfPhone)
          val _tmpName: String
          _tmpName = stmt.getText(_columnIndexOfName)
          val _tmpLastname: String
          _tmpLastname = stmt.getText(_columnIndexOfLastname)
          val _tmpAvatar: String?
          if (stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null
          } else {
            _tmpAvatar = stmt.getText(_columnIndexOfAvatar)
          }
          _result = ProfileEntity(_tmpId,_tmpCode,_tmpUsername,_tmpEmail,_tmpPhone,_tmpName,_tmpLastname,_tmpAvatar)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a getText call
        // throws.
        stmt.close()
      }
    }
    13 -> {
      val receiver = p1 as SQLiteConnection
      val stmt = receiver.prepare("DELETE FROM profiles")
      try {
        // A single step executes the DELETE. An empty table is not an error.
        stmt.step()
      } finally {
        stmt.close()
      }
      Unit
    }
    14 -> {
      val receiver = p1 as SQLiteConnection
      val stmt = receiver.prepare("DELETE FROM keys")
      try {
        stmt.step()
      } finally {
        stmt.close()
      }
      Unit
    }
    15 -> {
      TODO()
    }
    16 -> {
      val receiver = p1 as SQLiteStatement
      // Returns the Boolean from step, which is true while a row is available.
      receiver.step()
    }
    17 -> {
      val _stmt = p1 as SQLiteStatement
      val _item: MutableList<Int> = mutableListOf()
      // Reads only column 0 of each row. If there are no rows, the result is an empty list.
      while (_stmt.step()) {
        val _tmp: Int
        // The Long is narrowed to Int, so out-of-range values wrap. For example, 4294967297
        // becomes 1.
        _tmp = _stmt.getLong(0).toInt()
        _item.add(_tmp)
      }
      _item.toList()
    }
    18 -> {
      val receiver = p1 as SemanticsScope
      SemanticsHelper.markHidden(receiver)
      Unit
    }
    19 -> {
      val receiver = p1 as SemanticsScope
      SemanticsHelper.markShown(receiver)
      Unit
    }
    20 -> {
      val receiver = p1 as SemanticsScope
      SemanticsHelper.markHidden(receiver)
      Unit
    }
    21 -> {
      val receiver = p1 as PopUpToBuilder
      receiver.inclusive = true
      Unit
    }
    22 -> {
      val receiver = p1 as SemanticsScope
      SemanticsHelper.markShown(receiver)
      Unit
    }
    23 -> {
      val receiver = p1 as SQLiteConnection
      val stmt = receiver.prepare("DELETE FROM acts")
      try {
        stmt.step()
      } finally {
        stmt.close()
      }
      Unit
    }
    24 -> {
      val receiver = p1 as SQLiteConnection
      val stmt = receiver.prepare("DELETE FROM locks")
      try {
        stmt.step()
      } finally {
        stmt.close()
      }
      Unit
    }
    25 -> {
      val receiver = p1 as SQLiteConnection
      val stmt = receiver.prepare("DELETE FROM kiosks")
      try {
        stmt.step()
      } finally {
        stmt.close()
      }
      Unit
    }
    26 -> {
      val receiver = p1 as SQLiteConnection
      // Only the first row is read. Any further rows are ignored.
      val stmt = receiver.prepare("SELECT * FROM texts LIMIT 1")
      try {
        val _columnIndexOfId = BleErrorUtils.getColumnIndex(stmt, "id")
        val _columnIndexOfAssistance = BleErrorUtils.getColumnIndex(stmt, "assistance")
        val _columnIndexOfAssistancePhone = BleErrorUtils.getColumnIndex(stmt, "assistancePhone")
        val _columnIndexOfPrivacyPolicy = BleErrorUtils.getColumnIndex(stmt, "privacyPolicy")
        val _columnIndexOfLegalTerms = BleErrorUtils.getColumnIndex(stmt, "legalTerms")
        val _result: TextsEntity
        if (stmt.step()) {
          val _tmpId: Int
          // The id is read as a Long and narrowed to Int.
          _tmpId = stmt.getLong(_columnIndexOfId).toInt()
          val _tmpAssistance: String
          _tmpAssistance = stmt.getText(_columnIndexOfAssistance)
          val _tmpAssistancePhone: String
          _tmpAssistancePhone = stmt.getText(_columnIndexOfAssistancePhone)
          val _tmpPrivacyPolicy: String
          _tmpPrivacyPolicy = stmt.getText(_columnIndexOfPrivacyPolicy)
          val _tmpLegalTerms: String
          _tmpLegalTerms = stmt.getText(_columnIndexOfLegalTerms)
          _result = TextsEntity(_tmpId,_tmpAssistance,_tmpAssistancePhone,_tmpPrivacyPolicy,_tmpLegalTerms)
        } else {
          // Unlike the profiles read, an empty texts table throws IllegalStateException instead of
          // returning null.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <es.valrelor.kioscos.core.`data`.disk.entity.TextsEntity>.")
        }
        _result
      } finally {
        stmt.close()
      }
    }
    27 -> {
      val receiver = p1 as SQLiteConnection
      val stmt = receiver.prepare("DELETE FROM texts")
      try {
        stmt.step()
      } finally {
        stmt.close()
      }
      Unit
    }
    28 -> {
      val receiver = p1 as SQLiteConnection
      val stmt = receiver.prepare("DELETE FROM app_config")
      try {
        stmt.step()
      } finally {
        stmt.close()
      }
      Unit
    }
    else -> {
      // Every selector outside 0 to 28, including negative ones, falls through to this app_config
      // read.
      val receiver = p1 as SQLiteConnection
      val stmt = receiver.prepare("SELECT * FROM app_config LIMIT 1")
      try {
        val _columnIndexOfId = BleErrorUtils.getColumnIndex(stmt, "id")
        val _columnIndexOfNewsAndroid = BleErrorUtils.getColumnIndex(stmt, "newsAndroid")
        val _columnIndexOfNewsIOS = BleErrorUtils.getColumnIndex(stmt, "newsIOS")
        val _result: AppConfigEntity
        if (stmt.step()) {
          val _tmpId: Int
          _tmpId = stmt.getLong(_columnIndexOfId).toInt()
          val _tmpNewsAndroid: String
          _tmpNewsAndroid = stmt.getText(_columnIndexOfNewsAndroid)
          val _tmpNewsIOS: String
          _tmpNewsIOS = stmt.getText(_columnIndexOfNewsIOS)
          _result = AppConfigEntity(_tmpId,_tmpNewsAndroid,_tmpNewsIOS)
        } else {
          // An empty app_config table throws IllegalStateException rather than producing a default
          // entity.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <es.valrelor.kioscos.core.`data`.disk.entity.AppConfigEntity>.")
        }
        _result
      } finally {
        stmt.close()
      }
    }
  }
}
