/*
 * Keeps a tag in kind and a payload whose type depends on it: a configured S.a_2, arrays of r_2
 * segments built from value and coordinate arrays, one or many z_2 values, or an H1.n_2 wrapping
 * those. The D0_2 overrides forward to an H1.n_2 payload, and getEntry picks a z_2 or other v.y_2
 * by tag. The canvas methods work on a G_2 payload written into the public field from outside. A
 * static parser turns SVG path strings into node objects, reading numbers with its own float
 * parser and storing them in a FloatArray payload that it grows in place. Members cast payload
 * without converting, so each relies on the payload having the type its kind or caller implies.
 */
package app.di

import A0.G_2
import core.data.dao.AppConfigDao
import androidx.room.util.performSuspending
import app.repository.AppConfigRepository
import fenvivio.domain.model.Kiosk
import app.model.AppConfigEntity
import app.model.DayMaintenanceEntity
import app.model.ForceUpdateEntity
import app.model.TextsEntity
import app.model.WarningEntity
import kiosks.repository.KiosksDataRepository
import app.model.AppConfig
import app.model.ForceUpdate
import app.model.Maintenance
import app.model.Texts
import app.config2.AppConfigRemoteSource
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse
import es.valrelor.kioscos.core.data.repository.response.DayMaintenanceResponse
import es.valrelor.kioscos.core.data.repository.response.ForceUpdateResponse
import es.valrelor.kioscos.core.data.repository.response.MaintenanceResponse
import es.valrelor.kioscos.core.data.repository.response.TextsResponse
import es.valrelor.kioscos.core.data.repository.response.WarningMaintenanceResponse
import java.io.Serializable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import u.Q_2
import u0.A_2
import u0.l_2
import u0.o
import u0.s_2
import u0.t_2
import u0.u_2
import u0.v_2
import u0.w_2
import u0.x_2
import u0.y_2
import v.B0_2
import v.D0_2
import v.q_2
import v.r_2
import v.z_2

/** Holder whose behaviour is selected by [kind]; [payload] carries the state for that kind. */
class DispatchHolder : D0_2 {

    /**
     * Fixed by each constructor to one of the TYPE_ constants. Only getEntry branches on it; the
     * other members cast payload directly, so calling a member meant for a different kind fails
     * with ClassCastException.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable and public because parsePathNodes swaps in a larger FloatArray when its buffer
     * fills. No constructor stores a FloatArray or a G_2, so for the parser and the canvas methods
     * this field is assigned by the caller.
     */
    @JvmField
    var payload: Any? = null

    constructor(c: e1.c_2) {
        kind = TYPE_INSTANCE
        val friction = Q_2.a
        val calculator = S.a_2()
        calculator.a = friction
        val density = c.a()
        u.N_2.a
        // The three literals multiply to about 51890.2, so c.a() returning 1 gives b of about
        // 51890.2 and 0 gives 0.
        calculator.b = density * 386.0878f * 160.0f * 0.84f
        payload = calculator
    }

    /**
     * Takes one code per segment in a, boundary values in b, which has one entry more than there
     * are segments, and one coordinate row per boundary in c. Segment i is built from b[i],
     * b[i+1], c[i] and c[i+1], so a needs at least b.size - 1 entries and c at least b.size rows.
     * An empty b gives arcCount -1, and arrayOfNulls(-1) throws NegativeArraySizeException.
     */
    constructor(a: IntArray, b: FloatArray, c: Array<FloatArray>) {
        kind = TYPE_DOUBLE
        val arcCount = b.size - 1
        val arcs = arrayOfNulls<Array<r_2?>>(arcCount)
        // Starting at 1 makes the first code 3 produce 2; mode carries over between iterations for
        // codes the chain does not match.
        var previousMode = 1
        var mode = 1
        var index = 0
        // Code 0 gives mode 3, 1 gives 1, 2 gives 2, 4 gives 4 and 5 gives 5. Code 3 flips
        // previousMode between 1 and 2. Codes 1 and 2 also reset that toggle. Any other code keeps
        // the previous segment's mode, which is 1 for the first segment. Example: codes [3, 3, 0,
        // 7] give modes 2, 1, 3, 3.
        while (index < arcCount) {
            val arcMode = a[index]
            var value = 3
            if (arcMode != 0) {
                if (arcMode != 1) {
                    if (arcMode != 2) {
                        if (arcMode != 3) {
                            value = 4
                            if (arcMode != 4) {
                                value = 5
                                if (arcMode == 5) {
                                    mode = value
                                }
                            } else {
                                mode = value
                            }
                        } else {
                            // Mode 3 alternates with the previous arc
                            previousMode = if (previousMode != 1) 1 else 2
                            mode = previousMode
                        }
                    } else {
                        previousMode = 2
                        mode = previousMode
                    }
                } else {
                    previousMode = 1
                    mode = previousMode
                }
            } else {
                mode = value
            }
            val from = c[index]
            val nextIndex = index + 1
            val to = c[nextIndex]
            val startTime = b[index]
            val endTime = b[nextIndex]
            // Rounds up: a row of 4 values gives 2 entries. Every pair reads offset + 1 from both
            // rows, so rows must hold an even count, and the next row at least as many values as
            // this one.
            val pairs = from.size / 2
            val pairCount = from.size % 2 + pairs
            val segment = arrayOfNulls<r_2>(pairCount)
            for (pair in 0 until pairCount) {
                val offset = pair * 2
                // Each entry gets this segment's two boundary values, the x/y pair from the
                // current row, and the matching pair from the next row, with the mode between
                // them.
                segment[pair] = r_2(startTime, endTime, from[offset], mode, from[offset + 1], to[offset], to[offset + 1])
            }
            arcs[index] = segment
            index = nextIndex
        }
        payload = arcs
    }

    /**
     * Builds a TYPE_LAYOUT holder when q is given and a TYPE_TIMELINE holder otherwise, then wraps
     * it in H1.n_2. The D0_2 methods b, i, q and v work only for this kind, because they cast
     * payload to H1.n_2.
     */
    constructor(f: Float, f1: Float, q: q_2?) {
        kind = TYPE_TUPLE
        B0_2.a
        val animations = if (q != null) DispatchHolder(q, f, f1) else DispatchHolder(f, f1)
        payload = H1.n_2(animations, 18)
    }

    /**
     * Makes one z_2 per index from 0 until q.b(). Each shares f and f1 and takes q.a(index) as its
     * third argument. q.b() of 0 gives an empty array.
     */
    constructor(q: q_2, f: Float, f1: Float) {
        kind = TYPE_LAYOUT
        val size = q.b()
        val springs = arrayOfNulls<z_2>(size)
        for (index in 0 until size) {
            springs[index] = z_2(f, f1, q.a(index))
        }
        payload = springs
    }

    constructor(f: Float, f1: Float) {
        kind = TYPE_TIMELINE
        // The third argument is the fixed 0.01f, where the layout form passes q.a(index).
        payload = z_2(f, f1, 0.01f)
    }

    /**
     * Returns false regardless of kind or payload.
     */
    override fun a(): Boolean {
        return false
    }

    /**
     * Pure delegation to the H1.n_2 payload, so any kind other than TYPE_TUPLE throws
     * ClassCastException here. The overrides i, q and v follow the same rule.
     */
    override fun b(a: q_2, b: q_2, c: q_2): Long {
        return (payload as H1.n_2).b(a, b, c)
    }

    /**
     * For TYPE_LAYOUT, i indexes the z_2 array, and an i outside its size throws
     * ArrayIndexOutOfBoundsException. TYPE_TIMELINE ignores i and returns its single z_2. Other
     * kinds are cast straight to v.y_2.
     */
    @Suppress("UNCHECKED_CAST")
    fun getEntry(i: Int): v.y_2 = when (kind) {
        TYPE_LAYOUT -> (payload as Array<z_2>)[i]
        TYPE_TIMELINE -> payload as z_2
        else -> payload as v.y_2
    }

    /**
     * s() is read as a packed pair of floats: width in the upper 32 bits and height in the lower
     * 32. The method subtracts f + f2 from the width and f1 + f3 from the height, repacks the
     * result, hands it to E, and then calls m with (f, f1). Example: a 100 x 50 size with
     * arguments (10, 5, 20, 5) becomes 70 x 40.
     */
    fun updateBounds(f: Float, f1: Float, f2: Float, f3: Float) {
        val drawScope = payload as G_2
        val canvas = drawScope.r()
        val width = Float.fromBits((drawScope.s() shr 32).toInt()) - (f2 + f)
        val height = Float.fromBits((drawScope.s() and 0xffffffffL).toInt()) - (f3 + f1)
        // Masking the height bits to 32 stops a negative height, whose Int bits sign-extend when
        // widened, from overwriting the width in the upper half.
        val size = (height.toRawBits().toLong() and 0xffffffffL) or (width.toRawBits().toLong() shl 32)
        // Unpacks both halves again. A negative or NaN dimension fails the >= 0 test, and o0.x_2.a
        // is then called with the message before E runs.
        if (!(Float.fromBits((size shr 32).toInt()) >= 0.0f && Float.fromBits((size and 0xffffffffL).toInt()) >= 0.0f)) {
            o0.x_2.a("Width and height must be greater than or equal to zero")
        }
        // E receives the reduced size first, and only then is m called with the first two
        // arguments.
        drawScope.E(size)
        canvas.m(f, f1)
    }

    override fun i(a: q_2, b: q_2, c: q_2): q_2 {
        return (payload as H1.n_2).i(a, b, c)
    }

    /**
     * pivot packs the x float's bits in the upper 32 bits and the y float's bits in the lower 32,
     * as in updateBounds. Example: (10f, 20f) is (10f.toRawBits() shl 32) or 20f.toRawBits(). b(f)
     * is bracketed by two m calls with opposite arguments.
     */
    fun applyRotation(pivot: Long, f: Float) {
        val canvas = (payload as G_2).r()
        val x = (pivot shr 32).toInt()
        val y = (pivot and 0xffffffffL).toInt()
        canvas.m(Float.fromBits(x), Float.fromBits(y))
        canvas.b(f)
        canvas.m(-Float.fromBits(x), -Float.fromBits(y))
    }

    /**
     * Same packing and bracketing as applyRotation, with a(f, f1) between the two m calls.
     */
    fun applyScaleAround(f: Float, f1: Float, l: Long) {
        val canvas = (payload as G_2).r()
        val x = (l shr 32).toInt()
        val y = (l and 0xffffffffL).toInt()
        canvas.m(Float.fromBits(x), Float.fromBits(y))
        canvas.a(f, f1)
        canvas.m(-Float.fromBits(x), -Float.fromBits(y))
    }

    /**
     * A single m call with no matching reverse call, unlike the two methods above.
     */
    fun translate(f: Float, f1: Float) {
        (payload as G_2).r().m(f, f1)
    }

    override fun q(l: Long, a: q_2, b: q_2, c: q_2): q_2 {
        return (payload as H1.n_2).q(l, a, b, c)
    }

    override fun v(l: Long, a: q_2, b: q_2, c: q_2): q_2 {
        return (payload as H1.n_2).v(l, a, b, c)
    }

    /**
     * Tags are distinct Ints, and each constructor sets exactly one of them; getEntry is the only
     * place that tests them.
     */
    companion object {
        const val TYPE_DOUBLE = 12
        const val TYPE_INSTANCE = 10
        const val TYPE_TUPLE = 17
        const val TYPE_TIMELINE = 15
        const val TYPE_LAYOUT = 14

        /**
         * Parses SVG path data into path nodes. [holder]'s payload must be a float array that
         * is used (and grown) as the argument buffer.
         */
        @JvmStatic
        fun parsePathNodes(holder: DispatchHolder, s: String): ArrayList<Any> {
            // The result mixes node types in source order, one node per complete argument group.
            // The holder's payload must be a FloatArray with at least one slot, because the first
            // number is written before any growth check.
            val list = ArrayList<Any>()
            var end = s.length
            var index = 0
            // Trims characters at or below ' ', which covers spaces, tabs, newlines and other
            // control characters, from both ends. A blank string leaves index equal to end and
            // returns an empty list.
            while (index < end && s[index] <= ' ') index++
            while (end > index && s[end - 1] <= ' ') end--
            var count = 0
            // Each pass finds one command letter, reads its numbers into the buffer and emits
            // nodes. index then resumes at the character that stopped number reading.
            while (index < end) {
                var next = index
                var command = '\u0000'
                // Skip to the next command letter; 'e' belongs to exponents
                while (true) {
                    next = index + 1
                    command = s[index]
                    val lower = command.code or 0x20
                    // OR-ing 0x20 folds uppercase to lowercase, and the product is at most zero
                    // only when the folded code lies between 'a' and 'z'. Any ASCII letter except
                    // e/E therefore stops the scan, while digits, signs, dots and commas are
                    // skipped.
                    if ((lower - 'z'.code) * (lower - 'a'.code) <= 0 && lower != 'e'.code) {
                        break
                    }
                    // No letter before the end sets command to NUL, so no nodes are added, and
                    // index = next at the bottom ends the outer loop.
                    if (next >= end) {
                        command = '\u0000'
                        break
                    }
                    index = next
                }
                if (command != '\u0000') {
                    // Close commands read no numbers. count keeps its old value, but only the
                    // single close node is added.
                    if ((command.code or 0x20) != 'z'.code) {
                        // Reset per command so values never carry over from the previous command.
                        count = 0
                        while (true) {
                            // Whitespace before each number is skipped here; commas after it are
                            // skipped below.
                            if (next < end && s[next] <= ' ') {
                                next++
                                continue
                            }
                            // Remembers where this number goes, so a failed parse leaves count
                            // unchanged.
                            val slot = count
                            // Upper 32 bits: end position; lower 32 bits: float bits (NaN when no number)
                            val packed: Long = run {
                                // End of input yields NaN with the position unchanged, which ends
                                // the argument loop.
                                if (next == end) {
                                    return@run (next.toLong() shl 32) or (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                                var ch = s[next]
                                // Only '-' is a sign. For "+5", '+' fails the digit test, no
                                // digits are found, and the result is NaN, which ends the
                                // arguments.
                                val negative = ch == '-'
                                var digitsStart: Int
                                if (negative) {
                                    digitsStart = next + 1
                                    if (digitsStart == end) {
                                        return@run (digitsStart.toLong() shl 32) or (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                    ch = s[digitsStart]
                                    // Subtracting 48 and viewing the result as Char wraps
                                    // characters below '0' to large values, so one comparison
                                    // tests for 0..9. After '-', only a digit or '.' may follow;
                                    // "-x" gives NaN.
                                    if ((ch.code - 48).toChar() >= '\n' && ch != '.') {
                                        return@run (digitsStart.toLong() shl 32) or (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                } else {
                                    digitsStart = next
                                }
                                val totalLength = s.length
                                var signBits = 0L
                                var intEnd = digitsStart
                                var mantissa = 0L
                                // Integer digits go into mantissa with no overflow check. Inputs
                                // with more than 19 significant digits are rebuilt further down.
                                while (intEnd != end) {
                                    val digit = ch.code - 48
                                    if (digit.toChar() >= '\n') {
                                        break
                                    }
                                    mantissa = mantissa * 10L + digit
                                    if (++intEnd < totalLength) {
                                        ch = s[intEnd]
                                        continue
                                    }
                                    ch = '\u0000'
                                }
                                // Counts integer digits only; fraction digits are added once the
                                // fraction is read.
                                var digitCount = intEnd - digitsStart
                                var fractionEnd: Int
                                val fractionStart: Int
                                var exponent = 0
                                if (intEnd != end && ch == '.') {
                                    fractionStart = intEnd + 1
                                    fractionEnd = fractionStart
                                    // Reads four fraction digits at a time while they are all digits
                                    while (end - fractionEnd >= 4) {
                                        // Each character fills one 16-bit lane, first character
                                        // lowest. A run that is not four digits gives -1 and falls
                                        // through to the one-digit loop.
                                        val chunk = s[fractionEnd].code.toLong() or
                                            (s[fractionEnd + 1].code.toLong() shl 16) or
                                            (s[fractionEnd + 2].code.toLong() shl 32) or
                                            (s[fractionEnd + 3].code.toLong() shl 48)
                                        val shifted = chunk - 13511005043687472L
                                        val fourDigits = if ((((chunk + 19703549022044230L) or shifted) and 0x7f007f007f007fL.inv()) != 0L) {
                                            -1
                                        } else {
                                            ((shifted * 281475406208040961L) ushr 48).toInt()
                                        }
                                        if (fourDigits < 0) {
                                            break
                                        }
                                        // Shifts by four decimal places per group. Example:
                                        // "12.3456" gives 12 * 10000 + 3456 = 123456.
                                        mantissa = mantissa * 10000L + fourDigits
                                        fractionEnd += 4
                                    }
                                    var fractionChar = '\u0000'
                                    var hasChar: Boolean
                                    if (fractionEnd < totalLength) {
                                        fractionChar = s[fractionEnd]
                                        hasChar = true
                                    } else {
                                        hasChar = false
                                    }
                                    // Takes the remaining fraction digits one at a time. Running
                                    // off the string turns the current character into NUL, which
                                    // ends the fraction at the next check.
                                    while (true) {
                                        if (hasChar) {
                                            if (fractionEnd != end) {
                                                val digit = fractionChar.code - 48
                                                if (digit.toChar() < '\n') {
                                                    mantissa = mantissa * 10L + digit
                                                    if (++fractionEnd < totalLength) {
                                                        fractionChar = s[fractionEnd]
                                                        hasChar = true
                                                        continue
                                                    }
                                                    hasChar = false
                                                    continue
                                                }
                                            }
                                            // exponent becomes minus the number of fraction
                                            // digits. Example: "12.5" gives mantissa 125, exponent
                                            // -1 and digitCount 3.
                                            exponent = fractionStart - fractionEnd
                                            digitCount -= exponent
                                            ch = fractionChar
                                            break
                                        }
                                        fractionChar = '\u0000'
                                        hasChar = true
                                    }
                                } else {
                                    fractionStart = intEnd
                                    fractionEnd = fractionStart
                                    exponent = 0
                                }
                                // Inputs with no digits at all, such as "." or "-.", give NaN
                                // positioned after what was consumed.
                                if (digitCount == 0) {
                                    return@run (fractionEnd.toLong() shl 32) or (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                                var numberEnd: Int
                                var explicitExponent: Int
                                // Reads an optional e/E part with a sign and adds it to the
                                // fraction exponent. Example: "2.5e3" gives mantissa 25 and
                                // exponent -1 + 3 = 2.
                                if ((ch.code or 0x20) == 'e'.code) {
                                    numberEnd = fractionEnd + 1
                                    val sign = if (numberEnd < totalLength) s[numberEnd] else '\u0000'
                                    val negativeExponent = sign == '-'
                                    if (negativeExponent || sign == '+') {
                                        numberEnd = fractionEnd + 2
                                    }
                                    var expChar = s[numberEnd].code
                                    explicitExponent = 0
                                    while (numberEnd != end) {
                                        expChar -= 48
                                        if (expChar.toChar() >= '\n') {
                                            break
                                        }
                                        // Stops growing at 1024 but keeps consuming digits, so a
                                        // huge exponent stays bounded and lands in the parseFloat
                                        // branches.
                                        if (explicitExponent < 1024) {
                                            explicitExponent = explicitExponent * 10 + expChar
                                        }
                                        numberEnd++
                                        expChar = if (numberEnd < totalLength) s[numberEnd].code else 0
                                    }
                                    if (negativeExponent) {
                                        explicitExponent = -explicitExponent
                                    }
                                    exponent += explicitExponent
                                } else {
                                    numberEnd = fractionEnd
                                    explicitExponent = 0
                                }
                                // More than 19 significant digits: keep only what fits below 10^18
                                var truncated: Boolean
                                if (digitCount > 19) {
                                    var leading = s[digitsStart]
                                    var position = digitsStart
                                    // Leading zeros and the dot are not significant, so they are
                                    // subtracted before deciding whether truncation is needed.
                                    while (numberEnd != end && (leading == '0' || leading == '.')) {
                                        if (leading == '0') {
                                            digitCount--
                                        }
                                        position++
                                        leading = if (position < totalLength) s[position] else '\u0000'
                                    }
                                    if (digitCount > 19) {
                                        var intChar = s[digitsStart]
                                        mantissa = 0L
                                        // Rebuilds mantissa from integer digits until it reaches
                                        // 10^18. Integer digits left over move into the exponent;
                                        // otherwise fraction digits continue until the same bound.
                                        while (digitsStart != intEnd && java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) < 0) {
                                            mantissa = mantissa * 10L + (intChar.code - 48)
                                            intChar = if (++digitsStart < totalLength) s[digitsStart] else '\u0000'
                                        }
                                        if (java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) >= 0) {
                                            exponent = explicitExponent + (intEnd - digitsStart)
                                        } else {
                                            var fracChar = s[fractionStart].code
                                            var fracPosition = fractionStart
                                            while (fracPosition != fractionEnd && java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) < 0) {
                                                fracChar -= 48
                                                mantissa = mantissa * 10L + fracChar
                                                if (++fracPosition < totalLength) {
                                                    fracChar = s[fracPosition].code
                                                    continue
                                                }
                                                fracChar = 0
                                            }
                                            exponent = explicitExponent + (fractionStart - fracPosition)
                                        }
                                        truncated = true
                                    } else {
                                        truncated = false
                                    }
                                } else {
                                    truncated = false
                                }
                                val bits: Int
                                // Taken when the exponent is within -10..10, nothing was truncated
                                // and the mantissa is at most 16777216. Example: "12.5" is 125f
                                // divided by the table entry at index 1.
                                if (-10 <= exponent && exponent < 11 && !truncated && java.lang.Long.compareUnsigned(mantissa, 16777216L) <= 0) {
                                    // Exact: mantissa and power of ten are both representable as floats
                                    val value = mantissa.toFloat()
                                    val powers = u0.b_2.a
                                    var result = if (exponent < 0) value / powers[-exponent] else value * powers[exponent]
                                    if (negative) {
                                        result = -result
                                    }
                                    bits = result.toRawBits()
                                } else if (mantissa == 0L) {
                                    bits = (if (negative) -0.0f else 0.0f).toRawBits()
                                } else if (-126 <= exponent && exponent < 128) {
                                    // Multiply by a 64-bit power of ten and round; fall back to parseFloat when ambiguous
                                    val power = u0.b_2.b[exponent + 325]
                                    // Shifts the mantissa so its top bit is set before multiplying
                                    // by the table entry.
                                    val leadingZeros = java.lang.Long.numberOfLeadingZeros(mantissa)
                                    val normalized = mantissa shl leadingZeros
                                    val low = normalized and 0xffffffffL
                                    val high = normalized ushr 32
                                    val powerLow = power and 0xffffffffL
                                    val powerHigh = power ushr 32
                                    val cross = powerHigh * low
                                    // Builds the upper 64 bits of the 128-bit product from 32-bit
                                    // halves; low * powerLow contributes only its carry.
                                    val product = high * powerHigh +
                                        ((high * powerLow + ((low * powerLow) ushr 32) + (cross and 0xffffffffL)) ushr 32) +
                                        (cross ushr 32)
                                    // The product's top bit is at 63 or 62, so shifting by 10 or 9
                                    // leaves a 54-bit value whose lowest bit is the rounding bit.
                                    val upperBit = (product ushr 63).toInt()
                                    val shifted = product ushr (upperBit + 9)
                                    var adjust = leadingZeros + (upperBit xor 1)
                                    val lowBits = product and 0x1ffL
                                    // Nine discarded bits all set, or all clear with shifted
                                    // ending in binary 01, cannot be settled from the truncated
                                    // product. Those inputs are parsed by toFloat instead.
                                    if (lowBits != 511L && (lowBits != 0L || (shifted and 3L) != 1L)) {
                                        // Adds one and halves to round. A carry out of 53 bits
                                        // lowers adjust, bumping the exponent by one, and resets
                                        // the significand.
                                        var rounded = (shifted + 1L) ushr 1
                                        if (rounded >= 9007199254740992L) {
                                            adjust--
                                            rounded = 4503599627370496L
                                        }
                                        // Clears bit 52, the implicit leading one that the double
                                        // format does not store.
                                        val fraction = rounded and 0x10000000000000L.inv()
                                        // Outside 1..2046, the biased value is not a normal double
                                        // exponent, so the substring is parsed with toFloat
                                        // instead.
                                        val biased = ((exponent * 217706L) shr 16) + 1024 + 63 - adjust
                                        if (biased >= 1L && biased <= 2046L) {
                                            val doubleBits = (biased shl 52) or fraction
                                            if (negative) {
                                                signBits = Long.MIN_VALUE
                                            }
                                            // Builds the double from the computed fields, then
                                            // narrows it to float with toFloat.
                                            bits = Double.fromBits(doubleBits or signBits).toFloat().toRawBits()
                                        } else {
                                            bits = s.substring(next, numberEnd).toFloat().toRawBits()
                                        }
                                    } else {
                                        bits = s.substring(next, numberEnd).toFloat().toRawBits()
                                    }
                                } else {
                                    bits = s.substring(next, numberEnd).toFloat().toRawBits()
                                }
                                (numberEnd.toLong() shl 32) or (bits.toLong() and 0xffffffffL)
                            }
                            // Unpacks the end position and the float bits produced above.
                            next = (packed ushr 32).toInt()
                            val value = Float.fromBits((packed and 0xffffffffL).toInt())
                            // On success, count advances past the slot. When count reaches the
                            // buffer size, the buffer doubles, so the next write always has room;
                            // with size 4, the fourth value triggers a new array of 8.
                            if (!value.isNaN()) {
                                val buffer = holder.payload as FloatArray
                                count = slot + 1
                                buffer[slot] = value
                                if (count >= buffer.size) {
                                    val grown = FloatArray(count * 2)
                                    holder.payload = grown
                                    System.arraycopy(buffer, 0, grown, 0, buffer.size)
                                }
                            } else {
                                // A failed parse keeps count, so nothing is stored for it.
                                count = slot
                            }
                            // Skips any run of commas. The loop stops at the end or at the first
                            // NaN, and next then points at the blocking character, usually the
                            // next command letter.
                            while (next < end && s[next] == ',') next++
                            if (next >= end || value.isNaN()) {
                                break
                            }
                        }
                    }
                    // The outer scan resumes from where number reading stopped.
                    index = next
                    // Read again because growth may have replaced the array that the loop started
                    // with.
                    val buffer = holder.payload as FloatArray
                    // Values are taken in fixed groups: 7 for arcs, 6 for C, 4 for Q and S, 2 for
                    // L, M and T, 1 for H and V. A trailing partial group is dropped; 'L' with 5
                    // values gives two nodes. Lowercase letters map to a different set of node
                    // types.
                    when (command) {
                        'A' -> for (k in 0..count - 7 step 7) {
                            list.add(
                                u0.i_2(
                                    buffer[k], buffer[k + 1], buffer[k + 2],
                                    buffer[k + 3].compareTo(0.0f) != 0,
                                    buffer[k + 4].compareTo(0.0f) != 0,
                                    buffer[k + 5], buffer[k + 6]
                                )
                            )
                        }
                        'C' -> for (k in 0..count - 6 step 6) {
                            list.add(u0.k_2(buffer[k], buffer[k + 1], buffer[k + 2], buffer[k + 3], buffer[k + 4], buffer[k + 5]))
                        }
                        'H' -> for (k in 0..count - 1) {
                            list.add(l_2(buffer[k]))
                        }
                        'L' -> for (k in 0..count - 2 step 2) {
                            list.add(u0.m_2(buffer[k], buffer[k + 1]))
                        }
                        'M' -> {
                            val last = count - 2
                            if (last >= 0) {
                                list.add(u0.n_2(buffer[0], buffer[1]))
                                for (k in 2..last step 2) {
                                    list.add(u0.m_2(buffer[k], buffer[k + 1]))
                                }
                            }
                        }
                        'Q' -> for (k in 0..count - 4 step 4) {
                            list.add(o(buffer[k], buffer[k + 1], buffer[k + 2], buffer[k + 3]))
                        }
                        'S' -> for (k in 0..count - 4 step 4) {
                            list.add(u0.p_2(buffer[k], buffer[k + 1], buffer[k + 2], buffer[k + 3]))
                        }
                        'T' -> for (k in 0..count - 2 step 2) {
                            list.add(u0.q_2(buffer[k], buffer[k + 1]))
                        }
                        'V' -> for (k in 0..count - 1) {
                            list.add(A_2(buffer[k]))
                        }
                        'Z', 'z' -> list.add(u0.j_2.c)
                        'a' -> for (k in 0..count - 7 step 7) {
                            list.add(
                                u0.r_2(
                                    buffer[k], buffer[k + 1], buffer[k + 2],
                                    buffer[k + 3].compareTo(0.0f) != 0,
                                    buffer[k + 4].compareTo(0.0f) != 0,
                                    buffer[k + 5], buffer[k + 6]
                                )
                            )
                        }
                        'c' -> for (k in 0..count - 6 step 6) {
                            list.add(s_2(buffer[k], buffer[k + 1], buffer[k + 2], buffer[k + 3], buffer[k + 4], buffer[k + 5]))
                        }
                        'h' -> for (k in 0..count - 1) {
                            list.add(t_2(buffer[k]))
                        }
                        'l' -> for (k in 0..count - 2 step 2) {
                            list.add(u_2(buffer[k], buffer[k + 1]))
                        }
                        'm' -> {
                            val last = count - 2
                            if (last >= 0) {
                                list.add(v_2(buffer[0], buffer[1]))
                                for (k in 2..last step 2) {
                                    list.add(u_2(buffer[k], buffer[k + 1]))
                                }
                            }
                        }
                        'q' -> for (k in 0..count - 4 step 4) {
                            list.add(w_2(buffer[k], buffer[k + 1], buffer[k + 2], buffer[k + 3]))
                        }
                        's' -> for (k in 0..count - 4 step 4) {
                            list.add(x_2(buffer[k], buffer[k + 1], buffer[k + 2], buffer[k + 3]))
                        }
                        't' -> for (k in 0..count - 2 step 2) {
                            list.add(y_2(buffer[k], buffer[k + 1]))
                        }
                        'v' -> for (k in 0..count - 1) {
                            list.add(u0.z_2(buffer[k]))
                        }
                        else -> throw IllegalArgumentException("Unknown command for: $command")
                    }
                    // Skips the index assignment below, since index was already set to next.
                    continue
                }
                // Reached only when no command letter was found; next is then at or past end,
                // which ends the loop.
                index = next
            }
            // Nodes are in the same order as their commands and argument groups appear in the
            // string.
            return list
        }
    }
}
