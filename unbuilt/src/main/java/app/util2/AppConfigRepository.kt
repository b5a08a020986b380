/*
 * Static helpers on an abstract class, each working on its own inputs with no state shared between
 * calls. encodeLongIntoBytes writes a chosen run of bytes of a long as two table bytes each.
 * parseDateToMillis splits a date string into tokens with indexOfNonToken, matches each token
 * against patterns, and checks the fields before building epoch milliseconds. findTaggedAncestor
 * reads the view tag that setTagOwner writes, and populateAutofillStructure reads property maps
 * through entriesOf to fill an autofill ViewStructure. The rest are bounds checks, chunked map
 * iteration and a composable that emits a drawing spacer.
 */
package app.util2

import actions.StatementAction
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewParent
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import callbacks.ConfigWriteAction
import callbacks.HandlerAction
import datasource.ConfigLocalDataSource
import datasource.ConfigStatementAction
import app.model.DayMaintenanceEntity
import app.model.ForceUpdateEntity
import entity.NewsEntity
import app.model.TextsEntity
import entity.WarningMaintenanceEntity
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import model.AppConfig
import model.DayMaintenance
import model.ForceUpdate
import model.Maintenance
import model.Texts
import model.WarningMaintenance
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

public abstract class AppConfigRepository {

    companion object {
        const val ZERO_FLAGS: Int = 0

        const val NO_FLAGS: Int = 0

        /**
         * Writes the bytes of value from position 7 - lastDecodedOffset down to position 8 -
         * offset, with position 7 being the most significant byte, into byteArray starting at
         * masterOffset. Each byte takes two output slots. For example, lastDecodedOffset 0 and
         * offset 8 cover positions 7 to 0 and write 16 bytes. If the end position is above the
         * start position, nothing is written. The caller must leave room for two bytes per
         * position.
         */
        @JvmStatic
        fun encodeLongIntoBytes(
            value: Long,
            byteArray: ByteArray,
            masterOffset: Int,
            lastDecodedOffset: Int,
            offset: Int
        ) {
            var currentPosition = masterOffset
            var lastPosition = 7 - lastDecodedOffset
            val decodeToOffset = 8 - offset

            if (decodeToOffset <= lastPosition) {
                while (true) {
                    // Get the current isolated byte from the long
                    val isolatedByte: Int = ((value shr (lastPosition shl 3)) and 0xFFL).toInt()
                    val encodedData: Int = c6.c_2.a[isolatedByte]

                    // Two hex characters per byte
                    byteArray[currentPosition++] = (encodedData shr 8).toByte()
                    byteArray[currentPosition++] = encodedData.toByte()

                    // The range is inclusive, so the byte at decodeToOffset is written before the
                    // loop returns.
                    if (lastPosition == decodeToOffset) {
                        return
                    }
                    lastPosition--
                }
            }
        }

        /**
         * Only the first len characters of value are scanned. Each of the four fields (time, day,
         * month, year) is taken from the first token that matches its pattern; later matches for a
         * field already set are ignored. A missing or out-of-range field fails a require check
         * with IllegalArgumentException.
         */
        @JvmStatic
        fun parseDateToMillis(len: Int, value: String): Long {
            // Tokens alternate: start is the next date character and end is the next non-date
            // character after it, so matcher.region covers exactly one token.
            var start: Int = indexOfNonToken(value, 0, len, false)
            val matcher = x6.i_2.m.matcher(value)
            var year = -1
            var hour = -1
            var day = -1
            var month = -1
            var minute = -1
            var second = -1

            while (start < len) {
                val end: Int = indexOfNonToken(value, start + 1, len, true)
                matcher.region(start, end)
                // The time pattern is tried first, so a token that fits it is never considered as
                // a day, month or year.
                if (hour == -1 && matcher.usePattern(x6.i_2.m).matches()) {
                    hour = matcher.group(1).toInt()
                    minute = matcher.group(2).toInt()
                    second = matcher.group(3).toInt()
                } else if (day == -1 && matcher.usePattern(x6.i_2.l).matches()) {
                    day = matcher.group(1).toInt()
                } else if (month == -1 && matcher.usePattern(x6.i_2.k).matches()) {
                    // The month number comes from the position of the name inside the month pattern.
                    val monthNamesString = matcher.group(1)
                    val lowercaseMonthName = monthNamesString.lowercase(Locale.US)
                    // The month number is the offset of the matched name in the pattern text
                    // divided by 4. For example, a name found at offset 4 gives month 1, which
                    // becomes Calendar.MONTH 0 below.
                    month = x6.i_2.k.pattern().indexOf(lowercaseMonthName) / 4
                } else if (year == -1 && matcher.usePattern(x6.i_2.j).matches()) {
                    year = matcher.group(1).toInt()
                }
                start = indexOfNonToken(value, end + 1, len, false)
            }
            // Two-digit years are widened, so 94 becomes 1994 and 5 becomes 2005. Years of three
            // or more digits are kept as they are.
            if (year in 70..99) {
                year += 1900
            }
            if (year in 0..69) {
                year += 2000
            }

            // A month that never matched stays -1 and fails here, as does any field left at its
            // initial -1.
            require(year >= 1601)
            require(month != -1)
            require(day in 1..31)
            require(hour in 0..23)
            require(minute in 0..59)
            require(second in 0..59)

            val calendar = GregorianCalendar(y6.b_2.e)
            // Non-lenient mode makes timeInMillis throw IllegalArgumentException for combinations
            // such as day 31 in a 30-day month, instead of rolling over into the next month.
            calendar.isLenient = false
            calendar[Calendar.YEAR] = year
            // Calendar months start at zero, so the parsed month is shifted down by one.
            calendar[Calendar.MONTH] = month - 1
            calendar[Calendar.DAY_OF_MONTH] = day
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.SECOND] = second
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        }

        /**
         * Throws IllegalArgumentException that names the index and the character actually found.
         * An index outside value fails first when value[index] is read.
         */
        @JvmStatic
        fun checkHyphenAt(index: Int, value: String) {
            if (value[index] != '-') {
                throw IllegalArgumentException("Expected '-' (hyphen) at index $index, but was '${value[index]}'")
            }
        }

        /**
         * toIndex equal to size passes, since the end index is exclusive. Only a larger value
         * throws.
         */
        @JvmStatic
        inline fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }

        /**
         * Walks the map's map.f entries by index and hands them to block in chunks of at most 999.
         * For example, 2000 entries give chunks of 999, 999 and 2. When copyValues is false, each
         * chunk holds the keys with null values, and after block runs the chunk is written back
         * into map with putAll, so values block put into the chunk end up in map.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        inline fun <K, V> forEachChunked(map: s.e_2<K, V>, copyValues: Boolean, block: (s.e_2<K, V>) -> Unit) {
            val chunk: s.e_2<K, V> = s.e_2(999)
            val count = map.f
            var index = 0
            var size = 0
            while (index < count) {
                if (copyValues) chunk.put(map.f(index), map.i(index)) else chunk.put(map.f(index), null as V)
                index++
                size++
                if (size == 999) {
                    block(chunk)
                    if (!copyValues) map.putAll(chunk)
                    // The chunk is cleared only after block has run and after the write-back, so
                    // block and putAll both see the full chunk.
                    chunk.clear()
                    size = 0
                }
            }
            if (size > 0) {
                block(chunk)
                if (!copyValues) map.putAll(chunk)
            }
        }

        /**
         * Checks view and then each object returned by G2.HomeScreens.F, under the same tag key
         * that setTagOwner writes. It returns the first tag value of type o2.e_2. It stops with
         * null once F yields something that is not a View.
         */
        @JvmStatic
        inline fun findTaggedAncestor(view: View): o2.e_2? {
            var current: View? = view
            while (current != null) {
                val owner = current.getTag(2131296724) as? o2.e_2
                if (owner != null) return owner
                val parent: ViewParent? = G2.HomeScreens.F(current)
                current = if (parent is View) parent else null
            }
            return null
        }

        @JvmStatic
        fun setTagOwner(view: View, owner: o2.e_2?) {
            view.setTag(2131296724, owner)
        }

        @JvmStatic
        fun indexOfNonToken(value: String, start: Int, len: Int, z: Boolean): Int {
            for (i in start until len) {
                val c = value[i]
                val isDateCharacter = (c < ' ' && c != '\t') || c >= '\u007f' ||
                    c in '0'..'9' || c in 'a'..'z' || c in 'A'..'Z' || c == ':'
                if (isDateCharacter == !z) return i
            }
            return len
        }

        // Collects the occupied slots of the map, walking its metadata groups in order.
        private fun entriesOf(map: s.I_2): List<Pair<Any?, Any?>> {
            val entries = ArrayList<Pair<Any?, Any?>>()
            val keys = map.b
            val values = map.c
            val metadata = map.a
            val lastIndex = metadata.size - 2
            if (lastIndex < 0) {
                return entries
            }
            var group = 0
            while (true) {
                var slot = metadata[group]
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                    val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        if ((slot and 0xFFL) < 128L) {
                            val index = (group shl 3) + j
                            entries.add(Pair(keys[index], values[index]))
                        }
                        slot = slot shr 8
                    }
                    if (slotCount != 8) {
                        return entries
                    }
                }
                if (group == lastIndex) {
                    return entries
                }
                group++
            }
        }

        /**
         * The first pass records the node's own properties and sets flags such as focus and
         * clickability directly. The merge step and second pass decide enabled state and text.
         * After that the method sets ids, autofill type, hints and the callback, then the checked
         * and sensitive state, visibility, and finally the class name and text value. Later
         * setClassName calls replace earlier ones, so EditText wins over a role class name, and a
         * role class name wins over TextView.
         */
        @JvmStatic
        fun populateAutofillStructure(
            structure: ViewStructure,
            node: G0.I_2,
            autofillId: AutofillId,
            packageName: String,
            structureCallbacks: P0.b_2
        ) {
            // autofillType starts at 1 and is kept only if a content data type or the O0.i_2.i key
            // is present.
            var autofillType: Int? = 1
            var contentDataType: i0.d_2? = null
            var hasSetText = false
            var toggleState: Q0.a_2? = null
            var contentType: i0.l_2? = null
            var selected: Boolean? = null
            var role: O0.g_2? = null
            var isPassword = false
            var maxTextLength: Int? = null
            var editableText: R0.g_2? = null

            val props = node.w()?.c
            if (props != null) {
                for ((key, value) in entriesOf(props)) {
                    when (key as O0.t_2) {
                        O0.SemanticsPropertyKeys.q -> contentDataType = value as i0.d_2
                        O0.SemanticsPropertyKeys.a -> {
                            val description = (value as List<*>).firstOrNull() as String?
                            if (description != null) {
                                structure.setContentDescription(description)
                            }
                        }
                        O0.SemanticsPropertyKeys.p -> contentType = value as i0.l_2
                        O0.SemanticsPropertyKeys.D -> editableText = value as R0.g_2
                        O0.SemanticsPropertyKeys.k -> structure.setFocused(value as Boolean)
                        O0.SemanticsPropertyKeys.L -> maxTextLength = value as Int
                        // The mere presence of this key marks the field as a password; its value
                        // is not read.
                        O0.SemanticsPropertyKeys.I -> isPassword = true
                        O0.SemanticsPropertyKeys.w -> role = value as O0.g_2
                        O0.SemanticsPropertyKeys.G -> selected = value as Boolean
                        O0.SemanticsPropertyKeys.H -> toggleState = value as Q0.a_2
                        O0.i_2.b -> structure.setClickable(true)
                        O0.i_2.c -> structure.setLongClickable(true)
                        O0.i_2.u -> structure.setFocusable(true)
                        O0.i_2.i -> hasSetText = true
                    }
                }
            }

            // Merges the configurations of descendants that do not merge on their own.
            var mergedConfig = node.w()
            // Merging happens only when f is set and g is not. Otherwise mergedConfig stays the
            // node's own configuration, so the second pass reads only that node.
            if (mergedConfig != null && mergedConfig.f && !mergedConfig.g) {
                mergedConfig = mergedConfig.b()
                val stack = s.E_2<Any?>((node.n() as W.b_2).c.f)
                stack.b(node.n())
                // Nodes are popped from the end of the stack, giving a depth-first walk. A node
                // whose configuration is null or has f set is neither merged nor descended into. A
                // merged node's own n() entries are pushed only when its g is false.
                while (stack.h()) {
                    val child = stack.j(stack.b - 1) as G0.I_2
                    val childConfig = child.w()
                    if (childConfig != null && !childConfig.f) {
                        mergedConfig.d(childConfig)
                        if (!childConfig.g) {
                            stack.b(child.n())
                        }
                    }
                }
            }

            var textList: List<*>? = null
            val mergedProps = mergedConfig?.c
            if (mergedProps != null) {
                for ((key, value) in entriesOf(mergedProps)) {
                    when (key as O0.t_2) {
                        O0.SemanticsPropertyKeys.i -> structure.setEnabled(false)
                        O0.SemanticsPropertyKeys.z -> textList = value as List<*>
                    }
                }
            }

            var semanticsId: Int? = node.d
            // When u() is null the virtual id falls back to -1 rather than the node's d.
            if (node.u() == null) {
                semanticsId = null
            }
            val virtualId = semanticsId ?: -1
            structure.setAutofillId(autofillId, virtualId)
            structure.setId(virtualId, packageName, null, null)

            // With no content data type and no text-setting key, the type becomes 2 if a toggle
            // state exists. If neither exists, it is null and no autofill type is set.
            if (contentDataType == null && !hasSetText) {
                autofillType = if (toggleState != null) 2 else null
            }
            if (autofillType != null) {
                structure.setAutofillType(autofillType)
            }
            if (contentType != null) {
                val hints = e4.a_2.l(contentType)
                if (hints != null) {
                    structure.setAutofillHints(hints)
                }
            }
            // This callback runs before the checked, visibility and text values below are applied.
            structureCallbacks.a.e(node.d, Z0.c_2(structure, 1))

            if (selected != null) {
                structure.setSelected(selected)
            }
            // A toggle state decides the checked state first. A selected flag is used only when
            // there is no toggle state and the role is absent or its a is not 4.
            if (toggleState != null) {
                structure.setCheckable(true)
                structure.setChecked(toggleState == Q0.a_2.On)
            } else if (selected != null && (role == null || role.a != 4)) {
                structure.setCheckable(true)
                structure.setChecked(selected)
            }

            val passwordHint = e4.a_2.l(i0.k_2.b)!!.first()
            // The field is also sensitive when the hints for its content type include the first
            // hint listed for i0.k_2.b.
            val hasPasswordHint = contentType != null && e4.a_2.l(contentType)?.contains(passwordHint) == true
            val isSensitive = isPassword || hasPasswordHint
            if (isSensitive) {
                structure.setDataIsSensitive(true)
            }

            val currentlyActive = node.P.c.W0()
            // W0() returning true hides the view as INVISIBLE; false keeps it VISIBLE.
            val visibility = if (!currentlyActive) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            structure.setVisibility(visibility)

            if (textList != null) {
                val size = textList.size
                var text = ""
                for (index in 0 until size) {
                    val annotatedText = textList[index] as R0.g_2
                    // Every entry gets a trailing newline, so entries "a" and "b" give "a\nb\n".
                    text = text + annotatedText.d + '\n'
                }
                structure.setText(text)
                structure.setClassName("android.widget.TextView")
            }
            // A role class name applies only when the collection from n() is empty and H0.X_2.p
            // returns a name. It replaces TextView if text was set.
            if ((node.n() as W.b_2).isEmpty() && role != null) {
                val className = H0.X_2.p(role.a)
                if (className != null) {
                    structure.setClassName(className)
                }
            }
            if (hasSetText) {
                structure.setClassName("android.widget.EditText")
                // setMaxTextLength exists only from API 28, so older devices skip the length even
                // when one is known.
                if (Build.VERSION.SDK_INT >= 28 && maxTextLength != null) {
                    structure.setMaxTextLength(maxTextLength)
                }
                if (editableText != null) {
                    structure.setAutofillValue(AutofillValue.forText(editableText.d))
                }
                // The input type is set only for text-setting fields that are sensitive.
                if (isSensitive) {
                    structure.setInputType(129)
                }
            }
        }


        /**
         * Emits a spacer whose modifier draws with [onDraw].
         */
        @JvmStatic
        fun applyDrawModifier(
            changed: Int,
            onDraw: M4.k_2,
            composer: Composer,
            modifier: Modifier
        ) {
            val composerImpl = composer as Composer
            composerImpl.Z(-932836462)

            // Each parameter contributes one of two bit values: 4 or 2 for modifier, and 32 or 16
            // for onDraw, depending on g and i. changed is ORed in as well. For example, both
            // checks false with changed 0 give 18, and 18 and 0x13 is 18, so O gets false. A true
            // modifier check gives 20, which masks to 16, so O gets true.
            val dirtyMask = (if (composerImpl.g(modifier)) 4 else 2) or changed or (if (composerImpl.i(onDraw)) 32 else 16)

            if (composerImpl.O(dirtyMask and 1, (dirtyMask and 0x13) != 18)) {
                // The Spacer gets the modifier returned by androidx.compose.ui.draw.a_2.a for
                // modifier and onDraw, so onDraw is attached through that modifier.
                B.Spacers.Spacer(composerImpl, androidx.compose.ui.draw.a_2.a(modifier, onDraw))
            } else {
                composerImpl.R()
            }

            val endRestartGroup = composerImpl.t()
            if (endRestartGroup != null) {
                // The stored lambda re-calls this function with bit 0 of changed set, passing the
                // same onDraw and modifier with the new composer.
                endRestartGroup.d = { nextComposer: Composer, _: Int ->
                    applyDrawModifier(changed or 1, onDraw, nextComposer, modifier)
                }
            }
        }
    }
}
