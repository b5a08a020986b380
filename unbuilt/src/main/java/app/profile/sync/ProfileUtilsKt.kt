/*
 * Top-level helpers for index checks, scroll clamping, serial descriptor building, keystore key
 * specs, view translation, view model lookup, certificate pins and name rewriting. None of them
 * keeps shared state, so they can be called in any order. Two pairs share a format.
 * packDragPosition packs two float bit patterns into one Long in the layout that
 * cornerRadiusToString unpacks. newAutofillType wraps a hint in an AndroidContentType, and
 * toAutofillTypeArray reads its hints back. The builder from createBiometricKeySpecBuilder is
 * changed in place by setCbcBlockMode and setPkcs7Padding before it is built.
 */
package app.profile.sync

import A5.ClassIdentifier
import A5.MethodName
import B3.ViewOrDataLambda
import H0.EntryHolder
import L6.Base64Alphabet
import O0.NodeHolder
import O0.PropertyKey
import O4.RangeUtils
import R0.TextValue
import V2.DragPositionHolder
import app.ui3.ScreenUtilsKt
import app.biometric.SwitchFunction
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.util.LongSparseArray
import android.view.DragEvent
import android.view.translation.ViewTranslationResponse
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import e6.SerialKind
import es.valrelor.kioscos.features.myProfile.data.remote.response.ProfileResponse
import f4.KeyEntity
import f4.ProfileEntity
import g1.BleErrorUtils
import app.util.KotlinClassFinder
import app.util.KotlinClassResult
import i.RoomTransactions
import i0.AndroidContentType
import i0.ContentType
import j0.TranslationResponses
import j0.ViewTranslator
import o0.ObserveStateSuspend
import p.ProfileViewModel
import app.schema.GeneratedSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import app.schema.SerialDescriptorBuilder
import app.schema.StructureKind
import w.ReferenceFrame
import app.registry.MetadataVersion
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate

const val NO_FLAGS: Int = 0

const val NO_OPTIONS: Int = 0

fun newCornerValue(packed: Long, value: Float): ReferenceFrame
    = ReferenceFrame(value, ObserveStateSuspend(packed))

/**
 * The hint is stored as a one-element set, so toAutofillTypeArray returns a one-element array for
 * this value.
 */
fun newAutofillType(type: String): AndroidContentType
    = AndroidContentType(setOf(type))

/**
 * A startIndex at or past totalItemCount gives 0 going forward and totalItemCount minus
 * startIndex, which is zero or negative, going backward. Traced cases: forward with start 2, total
 * 10 and direction 5 returns 5; forward with start 2, total 10 and direction 9 returns 7; backward
 * with start 3 and direction 5 returns 2; backward with start 6, total 10 and direction 5 returns
 * 0.
 */
fun clampScrollIndex(direction: Int, startIndex: Int, totalItemCount: Int, forward: Boolean): Int {
    if (startIndex >= totalItemCount) {
        return if (forward) 0 else totalItemCount - startIndex
    }
    if (if (!forward) startIndex <= direction else totalItemCount - startIndex > direction) {
        if (!forward) {
            return direction - startIndex
        }
    } else {
        // Reached only when the first test failed. Forward, this returns the remaining count when
        // startIndex is past direction. Backward, it returns 0 when the remaining items fit within
        // direction.
        if (if (forward) startIndex > direction else totalItemCount - startIndex <= direction) {
            return if (forward) totalItemCount - startIndex else 0
        }
        if (forward) {
            return direction - startIndex
        }
    }
    return direction
}

fun buildSerialDescriptor(
    serialName: String,
    kind: SerialKind,
    typeParameters: Array<SerialDescriptor>,
    builderAction: (SerialDescriptorBuilder) -> Unit
): GeneratedSerialDescriptor {
    // Both checks run before the builder exists, so a bad name or kind never reaches the builder.
    if (serialName.isBlank()) {
        throw IllegalArgumentException("Blank serial names are prohibited")
    }
    if (kind == StructureKind.CLASS) {
        throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
    }
    val builder = SerialDescriptorBuilder(serialName)
    // The element count is read after the action runs, so it counts every element the action
    // added.
    builderAction.invoke(builder)
    return GeneratedSerialDescriptor(serialName, kind, builder.elements.size, typeParameters.toList(), builder)
}

fun buildPlainSerialDescriptor(
    serialName: String,
    kind: SerialKind,
    typeParameters: Array<SerialDescriptor>
): GeneratedSerialDescriptor {
    if (serialName.isBlank()) {
        throw IllegalArgumentException("Blank serial names are prohibited")
    }
    if (kind == StructureKind.CLASS) {
        throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
    }
    // No builder action runs here, so the descriptor gets only what a fresh builder holds.
    val builder = SerialDescriptorBuilder(serialName)
    return GeneratedSerialDescriptor(serialName, kind, builder.elements.size, typeParameters.toList(), builder)
}

fun checkStartEndIndexes(startIndex: Int, endIndex: Int, size: Int) {
    // Bounds are checked before order, so startIndex -1 with endIndex -2 raises
    // IndexOutOfBoundsException rather than IllegalArgumentException. An empty range where both
    // are equal passes.
    if (startIndex < 0 || endIndex > size) {
        throw IndexOutOfBoundsException("startIndex: $startIndex, endIndex: $endIndex, size: $size")
    }
    if (startIndex > endIndex) {
        throw IllegalArgumentException("startIndex: $startIndex > endIndex: $endIndex")
    }
}

fun checkFromToIndexes(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
    }
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }
}

fun createBiometricKeySpecBuilder(): KeyGenParameterSpec.Builder {
    val keySpecBuilder = KeyGenParameterSpec.Builder("androidxBiometric", 3)
    return keySpecBuilder
}

/**
 * Each entry is handled on its own. A null at any step (response, text value, text, node, setText
 * holder or its action) skips only that entry.
 */
fun applyTranslationResponses(translator: ViewTranslator, array: LongSparseArray<*>) {
    for (i in 0 until array.size()) {
        val key = array.keyAt(i)

        val response = array.get(key) as ViewTranslationResponse? ?: continue

        val textEntity = TranslationResponses.textValueOf(response) ?: continue

        val text = textEntity.text ?: continue

        // The Long key of the sparse array is narrowed to Int to look up the node among the
        // translator's current nodes.
        val semanticNode = (translator.currentNodes().get(key.toInt()) as EntryHolder?)?.node ?: continue

        val holder = semanticNode.config.properties.get(PropertyKey.setText) as NodeHolder? ?: continue
        @Suppress("UNCHECKED_CAST")
        val action = holder.action as ((TextValue) -> Boolean)? ?: continue

        // The translated text goes to the node's setText action, and the Boolean that action
        // returns is ignored.
        action.invoke(TextValue(text.toString()))
    }
}

fun isSameKey(key: Long, compactInput: Long): Boolean
    = key == compactInput

/**
 * The payload is cast, so a found class whose payload is of another non-null type throws
 * ClassCastException rather than returning null.
 */
fun findKotlinClass(finder: KotlinClassFinder, classId: ClassIdentifier, jvmMetadataVersion: MetadataVersion): KotlinClassResult?
    = finder.findClass(classId, jvmMetadataVersion)?.payload as KotlinClassResult?

fun toAutofillTypeArray(contentType: ContentType?): Array<String>
    = (contentType as AndroidContentType).hints.toTypedArray()

fun packDragPosition(
    holder: DragPositionHolder,
): Long {
    // The cast throws if the holder's event is not a DragEvent.
    val event = holder.event as DragEvent
    val x = event.x
    // y's bits are masked when packed because toLong sign-extends. Without the mask, a y such as
    // -1f, whose bit pattern has the top bit set, would turn all 32 high bits on and erase x.
    val y = event.y

    // x in the high 32 bits, y in the low 32 bits
    return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
}

/**
 * Bundle.getBundle returns null both when the key is missing and when the value is not a Bundle,
 * so either case throws.
 */
inline fun Bundle.requireSavedBundle(key: String): Bundle = getBundle(key)
    ?: throw IllegalArgumentException(
        "No valid saved state was found for the key '$key'. " +
        "It may be missing, null, or not of the expected type. " +
        "This can occur if the value was saved with a different type " +
        "or if the saved state was modified unexpectedly."
    )

/**
 * Owner order is the host activity, only when activityViewModel is true, and then the parent
 * fragment. Both the store and the factory come from the same owner.
 */
fun Fragment.createViewModel(activityViewModel: Boolean): ProfileViewModel {
    var factoryOwner: HasDefaultViewModelProviderFactory?
    var storeOwner: ViewModelStoreOwner?

    if (activityViewModel) {
        val hostActivity = activity
        factoryOwner = hostActivity
        storeOwner = hostActivity
    } else {
        factoryOwner = null
        storeOwner = null
    }

    if (factoryOwner == null) {
        val parent = parentFragment
        factoryOwner = parent
        storeOwner = parent
    }

    if (factoryOwner == null) {
        throw IllegalStateException("view model not found")
    }

    // storeOwner is always set together with factoryOwner, so it is non-null once the check above
    // has passed.
    val viewModelStore = storeOwner!!.viewModelStore
    val factory = factoryOwner.defaultViewModelProviderFactory
    val extras = factoryOwner.defaultViewModelCreationExtras
    val provider = ViewModelProvider(viewModelStore, factory, extras)
    val modelClass = ProfileViewModel::class
    val canonicalName = modelClass.qualifiedName
        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    // The key follows ViewModelProvider's default-key format, so this returns the same instance
    // that a default-key lookup of ProfileViewModel on that store would return.
    return provider["androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", modelClass.java]
}

@Throws(NoSuchAlgorithmException::class)
fun computeSha256Pin(certificate: X509Certificate): String {
    // The pin is "sha256/" followed by Base64 of the SHA-256 of the key's encoded form, which for
    // a Java public key is its X.509 SubjectPublicKeyInfo.
    val builder = StringBuilder("sha256/")
    val encoded = certificate.publicKey.encoded
    RangeUtils.checkOffsetAndCount(encoded.size.toLong(), 0L, encoded.size.toLong())
    val bytes = encoded.copyOfRange(0, encoded.size)
    val digest = MessageDigest.getInstance("SHA-256")
    digest.update(bytes, 0, bytes.size)
    val hash = digest.digest()

    // Base64 encoding of the SHA-256 hash, padded with '='
    val map = Base64Alphabet.alphabet
    // Every started group of 3 input bytes becomes 4 output characters. A 32-byte SHA-256 hash
    // gives (32 + 2) / 3 * 4 = 44 characters.
    val out = ByteArray((hash.size + 2) / 3 * 4)
    // end is the largest multiple of 3 that fits. For 32 bytes it is 30, so the loop handles 10
    // full groups and the 2 leftover bytes go to the when below.
    val end = hash.size - hash.size % 3
    var index = 0
    var outIndex = 0
    while (index < end) {
        val b0 = hash[index].toInt()
        val b1 = hash[index + 1].toInt()
        val b2 = hash[index + 2].toInt()
        index += 3
        // Each output character takes one 6-bit slice of the 24 bits in the group. The and-0xff
        // masks undo the sign extension of negative bytes before shifting.
        out[outIndex] = map[(b0 and 0xff) shr 2]
        out[outIndex + 1] = map[((b0 and 3) shl 4) or ((b1 and 0xff) shr 4)]
        out[outIndex + 2] = map[((b1 and 0xf) shl 2) or ((b2 and 0xff) shr 6)]
        out[outIndex + 3] = map[b2 and 0x3f]
        outIndex += 4
    }
    when (hash.size - end) {
        1 -> {
            val b0 = hash[index].toInt()
            out[outIndex] = map[(b0 and 0xff) shr 2]
            out[outIndex + 1] = map[(b0 and 3) shl 4]
            // 61 is the ASCII code of '='. With one leftover byte, only 2 characters carry data.
            out[outIndex + 2] = 61
            out[outIndex + 3] = 61
        }
        2 -> {
            val b0 = hash[index].toInt()
            val b1 = hash[index + 1].toInt()
            out[outIndex] = map[(b0 and 0xff) shr 2]
            out[outIndex + 1] = map[((b0 and 3) shl 4) or ((b1 and 0xff) shr 4)]
            out[outIndex + 2] = map[(b1 and 0xf) shl 2]
            out[outIndex + 3] = 61
        }
    }
    return builder.append(String(out, Charsets.UTF_8)).toString()
}

/**
 * Returns null when the name is special, lacks the prefix, equals it, or has a lowercase ASCII
 * letter right after it. Bit 8 of defaultsMask forces addPrefix to null, and bit 4 turns on prefix
 * removal.
 */
fun created_projectAttribute(
    methodName: MethodName,
    expectedPrefix: String,
    typeProjectionPrefixGet: String?,
    defaultsMask: Int
): MethodName? {
    // Bits of defaultsMask select the default values of the optional arguments
    val removePrefix = (defaultsMask and 4) != 0
    val addPrefix = if ((defaultsMask and 8) != 0) null else typeProjectionPrefixGet

    if (methodName.special) return null
    val input = methodName.asString()
    if (!input.startsWith(expectedPrefix) || input.length == expectedPrefix.length || input[expectedPrefix.length] in 'a'..'z') return null

    // A non-null addPrefix replaces expectedPrefix and takes precedence over removal.
    if (addPrefix != null) {
        return MethodName.identifier(addPrefix + input.removePrefix(expectedPrefix))
    }
    if (!removePrefix) return methodName

    val result = input.removePrefix(expectedPrefix).let { suffix ->
        if (!suffix.isNotEmpty() || !ScreenUtilsKt.isUpperCaseAt(0, suffix)) return@let suffix
        // When isUpperCaseAt holds at indexes 0 and 1, toLowerCaseAscii is applied to everything
        // before the last of the leading positions where it holds. If it first fails at index 4,
        // the first 3 characters are lowered and the rest kept. If it never fails, the whole
        // suffix is lowered.
        val substring = if (suffix.length != 1 && ScreenUtilsKt.isUpperCaseAt(1, suffix)) {
            (0..suffix.length - 1).find { !ScreenUtilsKt.isUpperCaseAt(it, suffix) }
                ?.let { idx ->
                    val pos = idx - 1
                    ScreenUtilsKt.toLowerCaseAscii(suffix.substring(0, pos)) + (suffix.substring(pos))
                } ?: ScreenUtilsKt.toLowerCaseAscii(suffix)
        } else {
            // With a one-character suffix, or a second character that fails isUpperCaseAt, only an
            // ASCII capital in the first position is lowered.
            if (suffix.isNotEmpty() && suffix[0] in 'A'..'Z') {
                Character.toLowerCase(suffix[0]).toString() + (suffix.substring(1))
            } else {
                suffix
            }
        }
        substring
    }

    // The rewritten text may still not be a valid identifier, and then the result is null rather
    // than an exception.
    return if (MethodName.isValidIdentifier(result)) {
        MethodName.identifier(result)
    } else {
        null
    }
}

/**
 * Changes the builder in place, so it applies to whatever spec that builder later builds.
 */
fun setCbcBlockMode(builder: KeyGenParameterSpec.Builder) {
    builder.setBlockModes("CBC")
}

fun setPkcs7Padding(builder: KeyGenParameterSpec.Builder) {
    builder.setEncryptionPaddings("PKCS7Padding")
}

/**
 * Unpacks the high-x, low-y layout written by packDragPosition. Equal halves print as circular, so
 * 4f and 4f give one value. A NaN never equals itself, so it always prints as elliptical.
 */
fun cornerRadiusToString(packed: Long): String {
    val x = Float.fromBits((packed shr 32).toInt())
    val y = Float.fromBits((packed and 0xffffffffL).toInt())

    if (x == y) {
        return "CornerRadius.circular(${BleErrorUtils.format(x)})"
    }

    return "CornerRadius.elliptical(${BleErrorUtils.format(x)}, ${BleErrorUtils.format(y)})"
}
