package app.util

import activityhost.ActivityHost
import androidx.collection.mutableScatterMapOf
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.TextButton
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import buttons.AppButtons
import app.config.AppConfigState
import dialogs.Dialogs
import kioskcards.KioskCards
import kioskdialog.KioskDialogs
import kiosks.Kiosk
import kiosk.ui.KioskViewModel
import locals.AppLocals
import menu.MenuViewModel
import menuitems.MenuItem
import metadata.ProtoFunction
import metadata.ProtoProperty
import metadata.ProtoType
import metadata.ProtoValueParameter
import metadatautil.TypeTable
import notifications.Notification
import notifications.TimeSlot
import okhttp3.Protocol
import okhttp3.internal.parseHexDigit
import okio.Buffer
import schema.ColumnSchema
import schema.ForeignKeySchema
import schema.IndexSchema
import schema.TableSchema
import schemareader.SchemaReader
import shared.SharedState
import sqlite.SqlConnection
import statementutil.StatementColumns
import theme.AppColors
import theme.AppShapes
import theme.AppTypography

import kotlinx.coroutines.launch

import java.io.IOException
import java.net.IDN
import java.net.InetAddress
import java.text.Normalizer
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Abstract base whose subclasses supply describe(); kind is a public JVM field fixed at
 * construction and chooses how toString behaves.
 */
abstract class AppUtils(@JvmField val kind: Int) {
    abstract fun describe(): String

    // Merged subclasses are told apart by kind; only kind 18 describes itself.
    override fun toString(): String = when (kind) {
        // Any other kind gets Any.toString, the class name plus hash code.
        18 -> describe()
        else -> super.toString()
    }

    companion object {
        /**
         * Nullable, mutable and process-wide as a JVM static field; it starts null and any caller
         * may overwrite it.
         */
        @JvmField
        var sharedState: SharedState? = null

        /**
         * Returns a lowercase canonical host, or null when the input is neither a valid IP literal
         * nor a valid ASCII host name. Example: "[2001:DB8:0:0:0:0:0:1]" has its brackets
         * stripped, parses to 16 bytes and comes back as "2001:db8::1".
         */
        @JvmStatic
        fun normalizeHost(host: String): String? {
            // i is the output byte cursor; a longestRunStart of -1 means no zero run qualifies, so
            // nothing is compressed.
            var i = 0
            var longestRunStart = -1
            if (host.contains(":")) {
                val inetAddress = if (host.startsWith("[") && host.endsWith("]")) {
                    // The brackets are skipped by parsing only the range between them instead of
                    // building a substring.
                    parseIpv6(1, host.length - 1, host)
                } else {
                    parseIpv6(0, host.length, host)
                }
                // A null parse falls through to the final return null.
                if (inetAddress != null) {
                    val address = inetAddress.address
                    if (address.size == 16) {
                        // Find the longest run of zero groups, it is written as "::".
                        var longestRunLength = 0
                        var runStart = 0
                        // Walks the address one two-byte group at a time; runStart is always even.
                        while (runStart < address.size) {
                            var runEnd = runStart
                            // Because runStart is even and runEnd grows by 2, runEnd < 16 keeps
                            // runEnd + 1 at 15 or below.
                            while (runEnd < 16 && address[runEnd].toInt() == 0 && address[runEnd + 1].toInt() == 0) {
                                runEnd += 2
                            }
                            val runLength = runEnd - runStart
                            // A run must cover at least two zero groups (4 bytes), so a lone zero
                            // group prints as "0". Strict > keeps the first of equal runs.
                            // Example: 2001:0:0:1:0:0:0:1 has runs of 4 and 6 bytes, so the second
                            // wins and the result is "2001:0:0:1::1".
                            if (runLength > longestRunLength && runLength >= 4) {
                                longestRunStart = runStart
                                longestRunLength = runLength
                            }
                            // Skips the non-zero group that ended the run, which cannot itself
                            // start a run.
                            runStart = runEnd + 2
                        }
                        val out = Buffer()
                        while (i < address.size) {
                            // One colon is written here and the next group's separator adds the
                            // second, making "::"; when the run starts at 0 this gives "::1" for
                            // the loopback address.
                            if (i == longestRunStart) {
                                out.writeByte(':'.code)
                                i += longestRunLength
                                // A run that reaches the end has no following group to supply the
                                // second colon.
                                if (i == 16) out.writeByte(':'.code)
                                continue
                            }
                            if (i > 0) out.writeByte(':'.code)
                            // Masks stop sign extension of negative bytes; the high byte comes
                            // first.
                            val group = ((address[i].toInt() and 0xff) shl 8) or (address[i + 1].toInt() and 0xff)
                            // Hex is written without leading zeros, so 0x0db8 prints as "db8".
                            out.writeHexadecimalUnsignedLong(group.toLong())
                            i += 2
                        }
                        return out.readUtf8()
                    }
                    if (address.size != 4) {
                        throw AssertionError("Invalid IPv6 address: '$host'")
                    }
                    return inetAddress.hostAddress
                }
            } else {
                try {
                    // IDN.toASCII throws IllegalArgumentException for labels it cannot convert,
                    // caught below as null; Locale.US keeps lowercasing independent of the device
                    // locale.
                    val normalized = IDN.toASCII(host).lowercase(Locale.US)
                    // An empty result falls through to null.
                    if (normalized.isNotEmpty()) {
                        for (element in normalized) {
                            // Rejects control characters, DEL and above, and the listed delimiter
                            // characters, so the result holds only printable ASCII that cannot
                            // split a URL.
                            if (element <= '\u001f'
                                || element >= '\u007f'
                                || " #%/:?@[\\]".indexOf(element) != -1
                            ) {
                                return null
                            }
                        }
                        return normalized
                    }
                } catch (ignored: IllegalArgumentException) {
                }
            }
            return null
        }

        @JvmStatic
        fun loadClassOrNull(fqName: String, loader: ClassLoader?): Class<*>? = try {
            // initialize = false loads the class without running its static initialisers; only
            // ClassNotFoundException becomes null, while linkage errors still propagate.
            Class.forName(fqName, /* initialize = */ false, loader)
        } catch (ignored: ClassNotFoundException) {
            null
        }

        /**
         * Bit 4 in flags selects the inline type; otherwise bit 8 selects a lookup of typeId in
         * typeTable, and with neither bit set it throws. Bit 4 is tested first, so it wins when
         * both are set.
         */
        @JvmStatic
        fun getValueParameterType(valueParameter: ProtoValueParameter, typeTable: TypeTable): ProtoType {
            val flags = valueParameter.flags
            if (flags and 4 == 4) {
                return valueParameter.type
            }
            if (flags and 8 != 8) {
                throw IllegalStateException("No type in ProtoBuf.ValueParameter")
            }
            return typeTable.get(valueParameter.typeId)
        }

        /**
         * Each of true, false and null is its own transition state, so each gets its own faded
         * layer through selectableChips with the default key mapping.
         */
        @Composable
        fun crossfadeContent(
            visible: Boolean?,
            modifier: Modifier = Modifier,
            animationSpec: FiniteAnimationSpec<Float>,
            label: String = "Crossfade",
            content: @Composable (Boolean?) -> Unit,
        ) {
            val transition = updateTransition(visible, label)
            selectableChips(transition, modifier, animationSpec, content = content)
        }

        /**
         * Crossfades between the states of a Transition: each state still on screen keeps its own
         * layer in one Box, and that layer's alpha animates to 1 when it is the target and to 0
         * otherwise. The viewModel parameter is the modifier of the outer Box, and listado maps a
         * state to its composition key.
         */
        @Composable
        fun <T> selectableChips(
            selected: Transition<T>,
            viewModel: Modifier = Modifier,
            animationSpec: FiniteAnimationSpec<Float>,
            listado: (T) -> Any? = { it },
            content: @Composable (T) -> Unit
        ) {
            // Remembered once and seeded with the starting state; the list order is the draw
            // order, so later states draw on top.
            val currentlyVisible = remember { mutableStateListOf<T>().apply { add(selected.currentState) } }
            // Caches one composable lambda per visible state, rebuilt only when the target has no
            // entry.
            val contentMap = remember { mutableScatterMapOf<T, @Composable () -> Unit>() }

            // Once the transition has settled, every layer except the target is dropped and the
            // cache is cleared so it is rebuilt below. Example: [false, true] settled on true
            // becomes [true] with an empty map, and the next block refills it.
            if (selected.currentState == selected.targetState) {
                if (currentlyVisible.size != 1 || currentlyVisible[0] != selected.targetState) {
                    currentlyVisible.removeAll { it != selected.targetState }
                    contentMap.clear()
                }
            }

            // True for a new target or right after the clear above.
            if (!contentMap.contains(selected.targetState)) {
                // Linear search for the target; selectedPos ends at -1 when it is absent.
                var selectedPos = 0
                val iterator = currentlyVisible.listIterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        selectedPos = -1
                        break
                    }
                    if (iterator.next() == selected.targetState) break
                    selectedPos++
                }
                // An absent target is appended on top; a present one keeps its slot, so a state
                // that is fading back in does not jump in the stacking order.
                if (selectedPos == -1) currentlyVisible.add(selected.targetState)
                else currentlyVisible[selectedPos] = selected.targetState
                // Every visible state gets a fresh lambda so each one captures the current
                // animationSpec and content.
                contentMap.clear()
                for (index in 0 until currentlyVisible.size) {
                    val stateForContent = currentlyVisible[index]
                    contentMap[stateForContent] = {
                        val alpha by selected.animateFloat(transitionSpec = { animationSpec }) {
                            if (it == stateForContent) 1f else 0f
                        }
                        Box(Modifier.graphicsLayer { this.alpha = alpha }) {
                            content(stateForContent)
                        }
                    }
                }
            }

            Box(modifier = viewModel) {
                for (index in 0 until currentlyVisible.size) {
                    val stateForContent = currentlyVisible[index]
                    // Keying by listado's result keeps each layer's composition and remembered
                    // state tied to its state when the list shrinks or is reordered.
                    key(listado(stateForContent)) {
                        contentMap[stateForContent]?.invoke()
                    }
                }
            }
        }

        /**
         * The first four arguments become the left, top, right and bottom edges in that order; all
         * four corners share one CornerRadius copied from omitCornerSelected.
         */
        @JvmStatic
        fun createCornerRadii(
            allcorner: Float,
            exceptionCorner: Float,
            exceptionCornerSelected: Float,
            omitCorner: Float,
            omitCornerSelected: CornerRadius
        ): RoundRect {
            val radius = CornerRadius(omitCornerSelected.x, omitCornerSelected.y)
            return RoundRect(
                allcorner, exceptionCorner, exceptionCornerSelected, omitCorner,
                radius, radius, radius, radius
            )
        }

        /**
         * True when each corner equals the top-left one and the top-left one is circular. x and y
         * are compared by raw float bits, so 0f and -0f differ and a NaN matches a NaN with the
         * same bits.
         */
        @JvmStatic
        fun isUniform(cornerRadius: RoundRect): Boolean {
            val topLeft = cornerRadius.topLeftCornerRadius
            return topLeft.x.toRawBits() == topLeft.y.toRawBits() &&
                    topLeft == cornerRadius.topRightCornerRadius &&
                    topLeft == cornerRadius.bottomRightCornerRadius &&
                    topLeft == cornerRadius.bottomLeftCornerRadius
        }

        /**
         * Nullable counterpart of the lookups above: flag 0x100 returns the inline
         * abbreviatedType, flag 0x200 resolves abbreviatedTypeId through typeTable, and neither
         * flag returns null instead of throwing.
         */
        @JvmStatic
        fun getAbbreviatedType(
            property: ProtoType,
            typeTable: TypeTable
        ): ProtoType? {
            val flags = property.flags
            if (flags and 0x100 == 256) {
                return property.abbreviatedType
            }
            if (flags and 0x200 == 512) {
                return typeTable.get(property.abbreviatedTypeId)
            }
            return null
        }

        @JvmStatic
        fun readTableInfo(
            connection: SqlConnection,
            tableName: String
        ): TableSchema {
            val columns: Map<String, ColumnSchema> =
                connection.prepare("PRAGMA table_info(`$tableName`)").use { stmt ->
                    if (!stmt.step()) {
                        emptyMap()
                    } else {
                        val nameIndex = StatementColumns.columnIndexOf(stmt, "name")
                        val typeIndex = StatementColumns.columnIndexOf(stmt, "type")
                        val notNullIndex = StatementColumns.columnIndexOf(stmt, "notnull")
                        val pkIndex = StatementColumns.columnIndexOf(stmt, "pk")
                        val defaultValueIndex = StatementColumns.columnIndexOf(stmt, "dflt_value")
                        val columnsMap = mutableMapOf<String, ColumnSchema>()
                        do {
                            val name = stmt.getText(nameIndex)
                            val type = stmt.getText(typeIndex)
                            val notNull = stmt.getLong(notNullIndex) != 0L
                            // SQLite gives 0 for columns outside the primary key and the 1-based
                            // position within the key otherwise.
                            val primaryKeyPosition = stmt.getLong(pkIndex).toInt()
                            val defaultValue =
                                if (stmt.isNull(defaultValueIndex)) null else stmt.getText(defaultValueIndex)
                            // The map is keyed by column name, so a later row with the same name
                            // replaces an earlier one.
                            columnsMap[name] = ColumnSchema(name, type, notNull, primaryKeyPosition, defaultValue, 2)
                        } while (stmt.step())
                        columnsMap
                    }
                }

            val foreignKeys: Set<ForeignKeySchema> =
                connection.prepare("PRAGMA foreign_key_list(`$tableName`)").use { stmt ->
                    val idIndex = StatementColumns.columnIndexOf(stmt, "id")
                    val seqIndex = StatementColumns.columnIndexOf(stmt, "seq")
                    val tableIndex = StatementColumns.columnIndexOf(stmt, "table")
                    val onDeleteIndex = StatementColumns.columnIndexOf(stmt, "on_delete")
                    val onUpdateIndex = StatementColumns.columnIndexOf(stmt, "on_update")

                    // readForeignKeyMappings steps through the statement's rows itself; reset
                    // rewinds the statement so the loop below reads from the first row again.
                    val ordered = SchemaReader.readForeignKeyMappings(stmt)
                    stmt.reset()

                    val foreignKeysSet = mutableSetOf<ForeignKeySchema>()
                    while (stmt.step()) {
                        // foreign_key_list has one row per column of each key, numbered by seq, so
                        // only the seq 0 row creates a schema. Example: a two-column key with id 0
                        // has rows seq 0 and seq 1; only the first creates a ForeignKeySchema, and
                        // both columns come from the mappings with id 0.
                        if (stmt.getLong(seqIndex) != 0L) continue
                        val id = stmt.getLong(idIndex).toInt()
                        val myColumns = ArrayList<String>()
                        val refColumns = ArrayList<String>()

                        val matchedKeys = ordered.filter { it.id == id }
                        // Column pairs keep the order readForeignKeyMappings returned them in, so
                        // from and to stay aligned by position.
                        matchedKeys.forEach { keyItem ->
                            myColumns.add(keyItem.from)
                            refColumns.add(keyItem.to)
                        }

                        foreignKeysSet.add(
                            ForeignKeySchema(
                                stmt.getText(tableIndex),
                                stmt.getText(onDeleteIndex),
                                stmt.getText(onUpdateIndex),
                                myColumns,
                                refColumns
                            )
                        )
                    }
                    foreignKeysSet
                }

            // indices stays null unless every index row is read successfully, so callers can tell
            // an incomplete list from an empty one.
            var indices: Set<IndexSchema>? = null
            connection.prepare("PRAGMA index_list(`$tableName`)").use { stmt ->
                val nameIndex = StatementColumns.columnIndexOf(stmt, "name")
                val originIndex = StatementColumns.columnIndexOf(stmt, "origin")
                val uniqueIndex = StatementColumns.columnIndexOf(stmt, "unique")
                // If any of the three columns is missing (-1), no index rows are read and indices
                // stays null.
                if (nameIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                    val indicesSet = mutableSetOf<IndexSchema>()
                    var isIncomplete = false
                    while (stmt.step()) {
                        // Only indices with origin "c", made by CREATE INDEX, are read; SQLite
                        // gives indices implied by UNIQUE or PRIMARY KEY constraints other
                        // origins.
                        if ("c" != stmt.getText(originIndex)) {
                            continue
                        }
                        val name = stmt.getText(nameIndex)
                        // unique counts as true only for exactly 1.
                        val unique = stmt.getLong(uniqueIndex) == 1L
                        val index = SchemaReader.readIndex(connection, name, unique)
                        // A single failed readIndex abandons the whole set instead of returning a
                        // partial one.
                        if (index == null) {
                            isIncomplete = true
                            break
                        }
                        indicesSet.add(index)
                    }

                    if (!isIncomplete) {
                        indices = indicesSet
                    }
                }
            }

            // The column map and foreign key set are never null; indices may be.
            return TableSchema(tableName, columns, foreignKeys, indices)
        }

        /**
         * Flag 0x20 returns the inline receiverType, flag 0x40 resolves receiverTypeId through
         * typeTable, and neither returns null.
         */
        @JvmStatic
        fun getReceiverType(
            f: ProtoFunction,
            typeTable: TypeTable
        ): ProtoType? {
            val flags = f.flags
            if (flags and 0x20 == 32) {
                return f.receiverType
            }
            if (flags and 0x40 == 64) {
                return typeTable.get(f.receiverTypeId)
            }
            return null
        }

        /**
         * Same bit layout as the value-parameter lookup: flag 8 returns the inline type, flag 0x10
         * looks up returnTypeId, and neither flag throws.
         */
        @JvmStatic
        fun getFunctionReturnType(
            function: ProtoFunction,
            typeTable: TypeTable
        ): ProtoType {
            val flags = function.flags
            if (flags and 8 == 8) {
                return function.returnType
            }
            if (flags and 0x10 != 16) {
                throw IllegalStateException("No returnType in ProtoBuf.Function")
            }
            return typeTable.get(function.returnTypeId)
        }

        /**
         * Same flag bits and failure rule as for functions, applied to a property's return type.
         */
        @JvmStatic
        fun getPropertyReturnType(
            property: ProtoProperty,
            typeTable: TypeTable
        ): ProtoType {
            val flags = property.flags
            if (flags and 8 == 8) {
                return property.returnType
            }
            if (flags and 0x10 != 16) {
                throw IllegalStateException("No returnType in ProtoBuf.Property")
            }
            return typeTable.get(property.returnTypeId)
        }

        @JvmStatic
        fun parseIpv6(pos: Int, limit: Int, input: String): InetAddress? {
            var position = pos
            val address = ByteArray(16)
            var b = 0
            var compress = -1
            var groupOffset = -1

            while (position < limit) {
                // Eight groups are already stored, so any further input is invalid.
                if (b == 16) return null // Too many groups.

                val afterDelimiter = position + 2
                // "::" is tested before a single ':', so it is never read as two separators.
                if (afterDelimiter <= limit && input.startsWith("::", position)) {
                    // Compression "::" delimiter, allowed only once.
                    if (compress != -1) return null
                    // Reserves one zero group for "::" itself, so it always stands for at least
                    // one group; compress marks where the groups that follow begin.
                    b += 2
                    compress = b
                    // A trailing "::" has no group after it, as in "1::".
                    if (afterDelimiter == limit) break
                    groupOffset = afterDelimiter
                } else {
                    // Only after a first group must a ':' come before the next one; at b == 0 the
                    // group starts at position.
                    if (b != 0) {
                        if (!input.startsWith(":", position)) {
                            // A '.' means the group just read was really the first IPv4 octet, so
                            // parsing rewinds to its slot and reads dotted octets from
                            // groupOffset.
                            if (input.startsWith(".", position)) {
                                // Rewind to the previous group and read it as an IPv4 suffix.
                                var offset = b - 2
                                val ipv4Start = offset
                                while (groupOffset < limit) {
                                    // More octets than the array can hold.
                                    if (offset == 16) return null
                                    if (offset != ipv4Start) {
                                        // Each octet after the first must follow a dot.
                                        if (input[groupOffset] != '.') return null
                                        groupOffset++
                                    }
                                    var octet = 0
                                    var digitEnd = groupOffset
                                    while (digitEnd < limit) {
                                        val c = input[digitEnd]
                                        if (c < '0' || c > '9') break
                                        // Rejects a leading zero such as "01" while still allowing
                                        // a lone "0".
                                        if (octet == 0 && groupOffset != digitEnd) return null // Leading zero.
                                        octet = octet * 10 + (c - '0')
                                        // Rejects a value as soon as it passes 255, so long digit
                                        // strings cannot overflow.
                                        if (octet > 255) return null
                                        digitEnd++
                                    }
                                    // An empty octet, as in "1..2", has no digits.
                                    if (digitEnd - groupOffset == 0) return null
                                    address[offset] = octet.toByte()
                                    offset++
                                    groupOffset = digitEnd
                                }
                                // Exactly four octets put offset two bytes past b, because the
                                // rewound group was already counted in b; any other count, as in
                                // "1.2.3", reaches return null.
                                if (offset == b + 2) {
                                    b += 2
                                    break
                                }
                            }
                            // Any character other than ':' or a valid IPv4 tail ends the parse
                            // with null.
                            return null
                        }
                        position++
                    }
                    groupOffset = position
                }

                // Read a group, one to four hex digits.
                var value = 0
                position = groupOffset
                while (position < limit) {
                    // parseHexDigit gives -1 for a non-hex character, which ends the group.
                    val hexDigit = input[position].parseHexDigit()
                    if (hexDigit == -1) break
                    value = (value shl 4) + hexDigit
                    position++
                }
                val groupLength = position - groupOffset
                // Rejects an empty group, as with ":::", and groups longer than four hex digits.
                if (groupLength == 0 || groupLength > 4) return null

                // Stored big-endian, high byte first.
                address[b] = (value ushr 8 and 0xff).toByte()
                address[b + 1] = (value and 0xff).toByte()
                b += 2
            }

            // Shift the groups after "::" to the end and zero-fill the gap.
            if (b != 16) {
                // Fewer than eight groups is valid only when "::" stood in for the rest.
                if (compress == -1) return null
                val rightGroupCount = b - compress
                // Moves the groups after "::" to the end and zeroes the gap. Example: "1::2" ends
                // with b = 6 and compress = 4, so bytes 4–5 move to 14–15 and bytes 4–13 are
                // zeroed.
                System.arraycopy(address, compress, address, 16 - rightGroupCount, rightGroupCount)
                Arrays.fill(address, compress, 16 - b + compress, 0.toByte())
            }

            // With a raw byte array getByAddress does no DNS lookup.
            return InetAddress.getByAddress(address)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseProtocol(protocol: String): Protocol {
            return when {
                protocol == "http/1.0" -> Protocol.HTTP_1_0
                protocol == "http/1.1" -> Protocol.HTTP_1_1
                protocol == "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
                protocol == "h2" -> Protocol.HTTP_2
                protocol == "spdy/3.1" -> Protocol.SPDY_3
                protocol == "quic" -> Protocol.QUIC
                else -> throw IOException("Unexpected protocol: $protocol")
            }
        }

        /**
         * Draws a bordered card with a title, a search bar, a toggleable filtered kiosk list, an
         * open-kiosk dialog and a maintenance alert. All state uses remember, so it survives
         * recomposition but not a configuration change.
         */
        @Composable
        fun kioskList(
            kiosks: List<Kiosk>,
            onDetailClick: (Kiosk, String) -> Unit,
            creationsList: List<String>,
            isLoading: Boolean,
            toggleOpenKioskDialog: (Boolean) -> Unit,
            sendLockLogs: Function<Unit>,
            appConfigState: AppConfigState,
            onActionClick: () -> Unit,
            checkBinary: suspend (Kiosk) -> Boolean,
            maintenanceMode: Boolean,
            resetIsMaintenance: () -> Unit,
            modifier: TimeSlot?,
            focusState: NavController
        ) {
            val isSearching = remember { mutableStateOf(false) }
            val searchTitle = remember { mutableStateOf("") }
            // Seeded from kiosks once; a new kiosks argument shows up only after a search query or
            // the toggle button writes this value again.
            val visibleKiosks = remember { mutableStateOf(kiosks) }
            val listState = rememberLazyListState()
            // The last first-visible index and offset, kept so the scroll direction can be worked
            // out.
            val previousIndex = remember { mutableIntStateOf(0) }
            val previousOffset = remember { mutableIntStateOf(0) }
            val isScrollingUp = remember { mutableStateOf(true) }
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            val showMaintenanceDialog = remember { mutableStateOf(false) }
            val maintenanceHandled = remember { mutableStateOf(false) }
            val selectedKioskName = remember { mutableStateOf("") }
            val selectedKioskCode = remember { mutableStateOf("") }
            val selectedKioskAddress = remember { mutableStateOf("") }
            val selectedKioskLockInfo = remember { mutableStateOf("") }
            val maintenanceKiosks = remember { mutableStateOf(emptyList<Kiosk>()) }
            val activityHost: ActivityHost = AppLocals.LocalActivityHost.current
            // Records the kiosk whose checkBinary call succeeded before onActionClick runs.
            val pendingKiosk = remember { mutableStateOf<Kiosk?>(null) }

            // Tracks the scroll direction of the list.
            LaunchedEffect(listState) {
                // snapshotFlow emits whenever the index/offset pair changes. Example: index 3
                // offset 40 then index 3 offset 10 counts as up; a later move to index 4 offset 0
                // counts as down.
                snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
                    .collect { (index, offset) ->
                        isScrollingUp.value = index < previousIndex.intValue ||
                                (index == previousIndex.intValue && offset <= previousOffset.intValue)
                        previousIndex.intValue = index
                        previousOffset.intValue = offset
                    }
            }

            Column(
                modifier = Modifier
                    .padding(end = 1.8.dp)
                    .clip(AppShapes.card)
                    .background(AppColors.cardBackground, RectangleShape)
                    .border(2.dp, SolidColor(MaterialTheme.colorScheme.primary), AppShapes.card)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp)
                ) {
                    // While searching and scrolling down the title shows the query; otherwise it
                    // shows the string resource.
                    val title = if (!isScrollingUp.value && isSearching.value) searchTitle.value
                    else stringResource(2131820821)
                    Text(
                        text = title,
                        modifier = Modifier.padding(12.dp),
                        style = AppTypography.title
                    )
                    // The search bar fades out only while searching and scrolling down.
                    AnimatedVisibility(
                        visible = isScrollingUp.value || !isSearching.value,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        // Each query filters the full kiosks list by code or address, ignoring
                        // case, so deleting characters widens the results again.
                        searchBar(
                            query = searchTitle.value,
                            onQueryChange = { query ->
                                searchTitle.value = query
                                visibleKiosks.value = kiosks.filter { it.code.contains(query, true) || it.address.contains(query, true) }
                            },
                            onCleanQuery = {
                                searchTitle.value = ""
                                isSearching.value = false
                            }
                        )
                    }
                    // The result count and list appear only in search mode.
                    if (isSearching.value) {
                        Column {
                            AnimatedVisibility(
                                visible = isScrollingUp.value,
                                enter = fadeIn(),
                                exit = fadeOut()
                            ) {
                                Text(
                                    text = visibleKiosks.value.size.toString(),
                                    modifier = Modifier.padding(horizontal = 12.dp)
                                )
                            }
                            Spacer(modifier = Modifier.height(6.dp))
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .semantics(mergeDescendants = false) { isTraversalGroup = true },
                                state = listState
                            ) {
                                // The first callback copies the kiosk's fields into the selected
                                // states used by the open dialog, then runs suspend checkBinary in
                                // the composition's scope; success records the kiosk and calls
                                // onActionClick, and failure clears the name.
                                items(visibleKiosks.value) { kiosk ->
                                    KioskCards.KioskCard(
                                        null,
                                        kiosk,
                                        {
                                            selectedKioskName.value = kiosk.reference
                                            selectedKioskCode.value = kiosk.code
                                            selectedKioskAddress.value = kiosk.address
                                            selectedKioskLockInfo.value = kiosk.lock.code
                                            scope.launch {
                                                if (checkBinary(kiosk)) {
                                                    pendingKiosk.value = kiosk
                                                    onActionClick()
                                                } else {
                                                    selectedKioskName.value = ""
                                                }
                                            }
                                        },
                                        {
                                            // The second callback calls onDetailClick with the
                                            // kiosk and the stored name only if checkBinary
                                            // succeeds; the coroutine is cancelled if the list
                                            // leaves composition.
                                            selectedKioskName.value = kiosk.reference
                                            scope.launch {
                                                if (checkBinary(kiosk)) {
                                                    onDetailClick(kiosk, selectedKioskName.value)
                                                }
                                            }
                                        },
                                        true
                                    )
                                }
                            }
                        }
                    }
                    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                        // Flips search mode and resets both the query and the list to every kiosk.
                        AppButtons.TextActionButton(
                            text = stringResource(2131820810),
                            onClick = {
                                isSearching.value = !isSearching.value
                                searchTitle.value = ""
                                visibleKiosks.value = kiosks
                            }
                        )
                    }
                }
            }

            // Re-runs on each change of maintenanceMode; when it is true the alert opens and
            // resetIsMaintenance is called, so a later true can open it again.
            LaunchedEffect(maintenanceMode) {
                if (maintenanceMode) {
                    showMaintenanceDialog.value = true
                    resetIsMaintenance()
                }
            }

            // Composed on every pass with the fields copied by the card callbacks and the current
            // isLoading value.
            KioskDialogs.OpenKioskDialog(
                LocalContext.current,
                selectedKioskName.value,
                isLoading,
                toggleOpenKioskDialog,
                sendLockLogs,
                appConfigState.kioskName,
                selectedKioskAddress.value,
                selectedKioskCode.value,
                selectedKioskLockInfo.value
            )

            // OK closes the alert and sets maintenanceHandled; cancel or dismissing only closes
            // it.
            if (showMaintenanceDialog.value) {
                AlertDialog(
                    onDismissRequest = { showMaintenanceDialog.value = false },
                    confirmButton = {
                        TextButton(onClick = {
                            showMaintenanceDialog.value = false
                            maintenanceHandled.value = true
                        }) {
                            Text(text = stringResource(android.R.string.ok))
                        }
                    },
                    modifier = Modifier,
                    dismissButton = {
                        TextButton(onClick = { showMaintenanceDialog.value = false }) {
                            Text(text = stringResource(android.R.string.cancel))
                        }
                    },
                    title = { Text(text = stringResource(android.R.string.dialog_alert_title)) },
                    text = { Text(text = appConfigState.kioskName) },
                    shape = RoundedCornerShape(AppShapes.cornerSize)
                )
            }
        }

        /**
         * The default viewModel() is scoped to the nearest ViewModelStoreOwner. The three
         * StateFlows are collected as Compose state, so each new value recomposes kioskList;
         * activeSlot fills the modifier parameter and navController fills focusState.
         */
        @Composable
        fun kioskScreen(
            navController: NavHostController,
            viewModel: KioskViewModel = viewModel(),
            kiosks: List<Kiosk>,
            creationsList: List<String>
        ) {
            val uiState by viewModel.uiState.collectAsState()
            val appConfigState by viewModel.appConfigState.collectAsState()
            val isMaintenance by viewModel.isMaintenance.collectAsState()

            kioskList(
                kiosks,
                viewModel::onDetailClick,
                creationsList,
                uiState.isLoading,
                viewModel::toggleOpenKioskDialog,
                viewModel::sendLockLogs,
                appConfigState,
                viewModel::onActionClick,
                { kiosk -> viewModel.checkBinary(kiosk) },
                isMaintenance,
                viewModel::resetIsMaintenance,
                appConfigState.activeSlot,
                navController
            )
        }
    }
}
