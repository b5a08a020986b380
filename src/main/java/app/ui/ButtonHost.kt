package app.ui

import androidx.compose.material3.ButtonColors

/** What a button hands its content body (PlainTextButton): its colours. */
typealias ButtonHost = ButtonColors
