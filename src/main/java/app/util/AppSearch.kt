/*
 * A single-line search field for a query that the caller owns: each edit goes to onQueryChange,
 * and a clear icon that calls onCleanQuery appears only while the query is not empty. A local flag
 * tracks focus and tints the field's background while it is focused. The text uses the theme's
 * primary colour in every field state.
 */
package app.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/* AppUtils' search bar (moved out of the merged AppUtils.kt): the kiosk list's search field. */

@Composable
fun searchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onCleanQuery: () -> Unit
) {
    // remember keeps this flag only while the field stays in composition. onFocusChanged sets it
    // on every focus change.
    val active = remember { mutableStateOf(false) }
    // The same colour is used for the focused, unfocused, disabled and error states, so focus and
    // errors do not change the text colour.
    val textColor = MaterialTheme.colorScheme.primary
    // The field is controlled and always shows query, so typed text appears only after the caller
    // updates query from onQueryChange. Padding comes before background, so the focus tint covers
    // the area inside the padding.
    TextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
            .onFocusChanged { active.value = it.isFocused }
            .background(
                color = if (active.value) colorResource(2131099683) else Color.Transparent,
                shape = RoundedCornerShape(8.dp)
            ),
        placeholder = {
            Text(text = stringResource(android.R.string.search_go))
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = null
            )
        },
        trailingIcon = {
            if (query.isNotEmpty()) {
                // The clear button is composed only for a non-empty query: "" shows no button, and
                // "a" shows one.
                IconButton(onClick = onCleanQuery) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null
                    )
                }
            }
        },
        singleLine = true,
        shape = MaterialTheme.shapes.medium,
        colors = TextFieldDefaults.colors(
            focusedTextColor = textColor,
            unfocusedTextColor = textColor,
            disabledTextColor = textColor,
            errorTextColor = textColor
        )
    )
}
