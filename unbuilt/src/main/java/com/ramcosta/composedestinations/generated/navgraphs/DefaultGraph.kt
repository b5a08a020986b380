package com.ramcosta.composedestinations.generated.navgraphs

import a2.e_2
import a2.v_2
import android.os.Bundle
import androidx.annotation.Keep
import androidx.lifecycle.SavedStateHandle
import screens.AssistanceScreenDestination
import screens.BiometricActivatedScreenDestination
import app.nav.screens.DetailDestination
import app.nav.screens.GenericMenuScreenDestination
import screens.HomeScreenDestination
import app.nav.screens.KioskDetailScreenDestination
import screens.LoginScreenDestination
import app.nav.screens.MaintenanceScreenDestination
import screens.MyProfileScreenDestination
import screens.NavigationScreenDestination
import app.nav.screens.NewsScreenDestination
import app.nav.screens.SimpleDialogDestination
import app.nav.screens.WebViewScreenDestination
import Y2.a_2
import Y2.c_2
import Y2.i_2
import Y2.n_2
import Y2.o
import Y2.p_2

/**
 * Kept so code shrinking does not strip or rename this graph object.
 */
@Keep
object DefaultGraph : a_2(), o, i_2 {
  override val route: String = "default"

  /**
   * This equals route because the graph has no arguments to append.
   */
  override val baseRoute: String
    get() = route

  override val arguments: List<e_2> = emptyList()

  /**
   * The start route is also listed in destinations.
   */
  override val startRoute: p_2 = NavigationScreenDestination

  /**
   * The getter builds a new list on every access.
   */
  override val destinations: List<n_2>
    get() = listOf(
      AssistanceScreenDestination,
      BiometricActivatedScreenDestination,
      DetailDestination,
      GenericMenuScreenDestination,
      HomeScreenDestination,
      KioskDetailScreenDestination,
      LoginScreenDestination,
      MaintenanceScreenDestination,
      MyProfileScreenDestination,
      NavigationScreenDestination,
      NewsScreenDestination,
      SimpleDialogDestination,
      WebViewScreenDestination,
    )

  override val deepLinks: List<v_2> = emptyList()

  override val nestedNavGraphs: List<o> = emptyList()

  override val defaultTransitions: c_2? = null

  /**
   * Both invoke overloads return this singleton because the graph takes no arguments.
   */
  override operator fun invoke(): i_2 {
    return this
  }

  override operator fun invoke(navArgs: Unit): i_2 {
    return this
  }

  /**
   * With no arguments, there is nothing to read from the bundle or saved state.
   */
  override fun argsFrom(bundle: Bundle?) {
  }

  override fun argsFrom(savedStateHandle: SavedStateHandle) {
  }

  override fun toString(): String = "DefaultGraph"
}
