/*
 * Describes the default navigation graph as a single object that is both its own route and its own
 * navigation direction. It lists the screen destinations the graph holds and starts at the
 * navigation screen, with no arguments, deep links, nested graphs or default transitions.
 */
package com.ramcosta.composedestinations.generated.navgraphs

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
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
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import Y2.NoArgDestination
import com.ramcosta.composedestinations.spec.TypedNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedRoute
/**
 * Keep stops code shrinking from removing or renaming this object.
 */
@Keep
object DefaultGraph : BaseRoute(), TypedNavGraphSpec<*, *>, Direction {
  override val route: String = "default"

  override val baseRoute: String
    get() = route

  override val arguments: List<NamedNavArgument> = emptyList()

  /**
   * This destination opens first when the graph itself is navigated to; it is also listed in
   * destinations below.
   */
  override val startRoute: TypedRoute<*> = NavigationScreenDestination

  /**
   * A getter, so each read builds a fresh list rather than reusing one.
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

  override val deepLinks: List<NavDeepLink> = emptyList()

  override val nestedNavGraphs: List<TypedNavGraphSpec<*, *>> = emptyList()

  override val defaultTransitions: DestinationStyle.Animated? = null

  /**
   * Both invoke overloads return the object itself, since navigating to this graph needs no
   * arguments.
   */
  override operator fun invoke(): Direction {
    return this
  }

  override operator fun invoke(navArgs: Unit): Direction {
    return this
  }

  /**
   * With no arguments to read, both argsFrom overloads do nothing.
   */
  override fun argsFrom(bundle: Bundle?) {
  }

  override fun argsFrom(savedStateHandle: SavedStateHandle) {
  }

  override fun toString(): String = "DefaultGraph"
}
