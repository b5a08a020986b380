/*
 * Draws the profile menu: a focusable header, one row per menu item with dividers between rows, a
 * full-width image and a confirm dialog. menuListHost collects the view model's notification and
 * hands it to menuListContent, along with a callback that unregisters that notification. Each row
 * either navigates to its item's route or, for the route "closeSession", opens the dialog by
 * setting a saveable flag. The same DestinationsNavigator is passed down through every level; rows
 * use it to navigate and the dialog's confirm action uses it to pop the back stack.
 */
package app.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import buttons.AppButtons
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction
import dialogs.Dialogs
import menu.MenuViewModel
import menuitems.MenuItem
import notifications.Notification
import theme.AppTypography

/** The profile menu (moved out of the merged AppUtils): rows that navigate by route, and "close session" with its confirm dialog. */
object AppMenu {
    /**
     * One menu row. Tapping the row and tapping its trailing icon button run the same logic: the
     * route "closeSession" calls onShowDialog, and any other route navigates to Direction(route).
     */
    @Composable
    fun menuItemRow(
        index: Int,
        menuItem: MenuItem,
        itemFocusState: DestinationsNavigator,
        onShowDialog: () -> Unit,
        title: String,
        subtitle: String,
        iconDescription: String
    ) {
        val context = LocalContext.current

        Column(modifier = Modifier.fillMaxWidth()) {
            // Only rows after the first get a divider, so dividers sit between rows: three items
            // give two dividers, each with 30dp of vertical padding.
            if (index > 0) {
                Divider(
                    modifier = Modifier.padding(vertical = 30.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    thickness = 1.dp,
                    startIndent = 0.dp
                )
            }
            val label = "Ir a " + stringResource(menuItem.titleRes)
            Row(
                modifier = Modifier
                    .clickable {
                        // The route is compared as an exact string, so only the item whose route
                        // is "closeSession" opens the dialog instead of navigating.
                        if (menuItem.route == "closeSession") onShowDialog()
                        else itemFocusState.navigate(menuItem.route)
                    }
                    .semantics(mergeDescendants = false) { isTraversalGroup = true },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title all the width the icon button leaves, which pushes
                // the button to the row's end. The "closeSession" title is drawn in the primary
                // colour and every other title in onSurface.
                Text(
                    text = stringResource(menuItem.titleRes),
                    modifier = Modifier
                        .semantics(mergeDescendants = false) { isTraversalGroup = true }
                        .weight(1f)
                        .semantics(mergeDescendants = false) { isTraversalGroup = true },
                    color = if (menuItem.route == "closeSession")
                        MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                    style = AppTypography.title
                )
                // The icon button repeats the row's click logic, so a tap on the icon and a tap
                // anywhere else on the row have the same effect.
                AppButtons.IconActionButton(
                    modifier = Modifier.semantics(mergeDescendants = false) { isTraversalGroup = true },
                    iconRes = 2131230883,
                    onClick = {
                        if (menuItem.route == "closeSession") onShowDialog()
                        else itemFocusState.navigate(menuItem.route)
                    }
                )
            }
        }
    }

    /**
     * By default the view model comes from viewModel() for the current owner. Its notification is
     * collected as state, so every new value recomposes the content.
     */
    @Composable
    fun menuListHost(
        onItemClick: DestinationsNavigator,
        menuList: List<MenuItem>,
        focusRequester: FocusRequester,
        viewModel: MenuViewModel = viewModel()
    ) {
        // Despite its name, showDialog holds the current Notification or null, not a visibility
        // flag.
        val showDialog by viewModel.notification.collectAsState()
        // The trailing lambda becomes menuListContent's unregisterNotification, which the dialog's
        // confirm action calls.
        menuListContent(
            onItemClick, menuList, focusRequester, showDialog
        ) { viewModel.unregisterNotification() }
    }

    /**
     * Draws the menu body and the session dialog. Each row's onShowDialog callback only sets
     * isDialogVisible to true, and ConfirmDialog reads that flag for its visibility.
     */
    @Composable
    fun menuListContent(
        onItemClick: DestinationsNavigator,
        menuList: List<MenuItem>,
        focusRequester: FocusRequester,
        showDialog: Notification?,
        unregisterNotification: () -> Unit
    ) {
        // rememberSaveable keeps the dialog open across configuration changes.
        val isDialogVisible = rememberSaveable { mutableStateOf(false) }

        // The column fills the screen, is padded on the start, top and end sides, and scrolls
        // vertically when the rows overflow.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // The header carries the caller's focusRequester and is focusable, so a request on
            // that requester moves focus to the header.
            Text(
                text = stringResource(2131821097),
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .focusable(enabled = true, interactionSource = null)
                    .semantics(mergeDescendants = false) { isTraversalGroup = true },
                style = MaterialTheme.typography.displayLarge
            )
            Spacer(modifier = Modifier.size(40.dp))
            // Each row gets the notification's title, body heading and body message, or an empty
            // string for each one when the notification or its body is null.
            menuList.forEachIndexed { index, item ->
                menuItemRow(
                    index, item, onItemClick,
                    { isDialogVisible.value = true },
                    showDialog?.title ?: "",
                    showDialog?.body?.heading ?: "",
                    showDialog?.body?.message ?: ""
                )
            }
            Spacer(Modifier.weight(1f))
            // The image is as wide as the screen in dp and scales with FillWidth, so its height
            // follows its aspect ratio.
            Image(
                painter = painterResource(2131230877),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .width(LocalConfiguration.current.screenWidthDp.dp),
                contentScale = ContentScale.FillWidth
            )
        }

        // Only the second callback ends the session: it unregisters the notification before
        // popping the back stack. The other two just hide the dialog.
        Dialogs.ConfirmDialog(
            stringResource(2131820572),
            stringResource(2131821024),
            { isDialogVisible.value = false },
            {
                unregisterNotification()
                onItemClick.popBackStack()
            },
            { isDialogVisible.value = false },
            isDialogVisible.value,
            null,
            null
        )
    }
}

/** navigate(route) */
private fun DestinationsNavigator.navigate(route: String) = navigate(Direction(route))

/** compose-material's Divider(modifier, color, thickness, startIndent), drawn by material3's HorizontalDivider. */
@Composable
private fun Divider(modifier: Modifier, color: Color, thickness: Dp, startIndent: Dp) =
    HorizontalDivider(modifier.padding(start = startIndent), thickness, color)
