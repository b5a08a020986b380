/*
 * Base runtime exception that carries the fragment it was raised for.
 */
package app.errors

import androidx.fragment.app.Fragment

abstract class FragmentException(val fragment: Fragment, message: String?) :
    RuntimeException(message)
