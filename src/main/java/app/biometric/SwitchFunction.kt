/*
 * Lets one Function1 class serve as many small callbacks, chosen by an integer selector:
 * accessibility semantics setters, navigation option builders, popUpTo settings and readers for
 * SQLite statements. The navigation branches create nested instances of the same class with
 * selectors 4, 5 or 7 to fill in their popUpTo blocks, so those selectors must keep their meaning
 * for the callers. Each result comes back as Any?, and side-effect-only branches return Unit.
 */
package app.biometric

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.model.AppConfigEntity
import app.model.TextsEntity
import com.ramcosta.composedestinations.navigation.DestinationsNavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import navdsl.popUpTo
import navdsl.options
import app.nav.screens.NavDestination
import app.profile.ProfileEntity
import app.semantics.SemanticsHelper
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import O0.SemanticsSetters
// Shared lambda body; [selector] picks which behavior runs.
public class SwitchFunction(public val selector: Int) : Function1<Any?, Any?> {
  /**
   * The database argument is not stored; the instance is built with selector 15.
   */
  public constructor(database: RoomDatabase) : this(15)

  /**
   * Each branch casts p1 to the receiver type it expects, so an argument of another type throws
   * ClassCastException. Its database queries live in the DAOs (ProfileRepository, KioskLocalLoader, AppConfigDao).
   */
  public override operator fun invoke(p1: Any?): Any? = when (selector) {
    // Selectors 0, 1, 18 and 20 run the same body, which marks the receiver hidden through
    // SemanticsHelper.
    0 -> {
      val receiver = p1 as SemanticsPropertyReceiver
      SemanticsHelper.markHidden(receiver)
      Unit
    }
    1 -> {
      val receiver = p1 as SemanticsPropertyReceiver
      SemanticsHelper.markHidden(receiver)
      Unit
    }
    // Pops the back stack to Home, and the nested selector-5 instance sets inclusive so Home
    // itself is also removed; launchSingleTop then stops a second copy of the target from stacking
    // on top.
    2 -> {
      val receiver = p1 as DestinationsNavOptionsBuilder
      receiver.popUpTo(NavDestination.Home,
          SwitchFunction(5))
      receiver.options.launchSingleTop = true
      Unit
    }
    3 -> {
      val receiver = p1 as DestinationsNavOptionsBuilder
      receiver.popUpTo(NavDestination.BiometricActivatedScreenDestination,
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
      val receiver = p1 as DestinationsNavOptionsBuilder
      receiver.popUpTo(NavDestination.SplashScreenDestination,
          SwitchFunction(7))
      receiver.options.launchSingleTop = true
      Unit
    }
    7 -> {
      val receiver = p1 as PopUpToBuilder
      receiver.inclusive = true
      Unit
    }
    // Only checks the type; a non-CharSequence argument throws, otherwise the result is Unit.
    8 -> {
      p1 as CharSequence
      Unit
    }
    9 -> {
      val receiver = p1 as Sequence<*>
      receiver.iterator()
    }
    // Identity mapping that returns the argument unchanged.
    10 -> {
      p1
    }
    11 -> {
      val receiver = p1
      // Returns a Boolean that is true only for a null argument.
      receiver == null
    }
    16 -> {
      val receiver = p1 as SQLiteStatement
      // Moves one row forward and returns whether a row was available.
      receiver.step()
    }
    // Reads column 0 of each remaining row as a Long narrowed to Int, so out-of-range values wrap
    // (4294967297 becomes 1); no rows gives an empty list.
    17 -> {
      val _stmt = p1 as SQLiteStatement
      val _item: MutableList<Int> = mutableListOf()
      while (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _item.add(_tmp)
      }
      _item.toList()
    }
    18 -> {
      val receiver = p1 as SemanticsPropertyReceiver
      SemanticsHelper.markHidden(receiver)
      Unit
    }
    19 -> {
      val receiver = p1 as SemanticsPropertyReceiver
      SemanticsSetters.heading(receiver)
      Unit
    }
    20 -> {
      val receiver = p1 as SemanticsPropertyReceiver
      SemanticsHelper.markHidden(receiver)
      Unit
    }
    21 -> {
      val receiver = p1 as PopUpToBuilder
      receiver.inclusive = true
      Unit
    }
    22 -> {
      val receiver = p1 as SemanticsPropertyReceiver
      SemanticsSetters.heading(receiver)
      Unit
    }
    else -> {
      TODO()
    }
  }
}
