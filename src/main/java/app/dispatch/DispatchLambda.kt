package app.dispatch

import android.content.Context
import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.ui3.ScreenUtilsKt
import builtins.BuiltinsHolder
import builtins.BuiltinsSettings
import collections.ArrayMap
import collections.ArrayMapValue
import composition.GroupedEntries
import descriptors.PropertyDescriptor
import descriptors.ViewHolderState
import deserialization.DeserializedClass
import deserialization.DeserializedMemberScope
import deserialization.DeserializedTypeParameter
import errors.ErrorFactory
import errors.ErrorMessage
import functions.FunctionDescriptor
import geometry.ColorValue
import handlers.ClickHandler
import input.InputTarget
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import layout.LayoutModifier
import layout.LayoutModifierNode
import members.MemberScope
import navigation.GraphInflater
import navigation.NavigationHost
import navigation.NavigatorNameHolder
import painting.ShaderState
import reflection.DescriptorHolder
import reflection.FactoryOwner
import kotlin.reflect.runtime.MemberAdapter
import kotlin.reflect.runtime.MemberAdapterFactory
import reflection.MemberOwner
import kotlin.reflect.runtime.ModifierHolder
import kotlin.reflect.runtime.SourceAdapter
import kotlin.reflect.runtime.SourceDescriptor
import kotlin.reflect.runtime.TypeParameterDescriptor
import kotlin.reflect.runtime.UpperBoundType
import refinement.LazySupertypes
import refinement.TypeRefiner
import resolution.DeferredResolution
import runtime.ContentSlotState
import runtime.IndexedEntryList
import runtime.IndexedKey
import runtime.Recomposer
import runtime.RecomposerState
import runtime.SlotTableBuilder
import scopes.ClassMemberScope
import textinput.TextInputSession
import types.CollectionSource
import types.ReadOnlyList
import types.TypeProjectionHolder
import types.TypeUtils
import typing.TypeDescription
import values.LazyValue
import java.util.Arrays
import java.util.concurrent.CancellationException

/** No-argument lambda shared by many call sites; [kind] selects the body that runs against [target]. */
class DispatchLambda(
  @JvmField val target: Any?,
  @JvmField val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {

  constructor(builder: SlotTableBuilder, slotState: ContentSlotState) : this(builder, 10)

  constructor(modifier: LayoutModifier, value: Long) : this(modifier, 21)

  override fun invoke(): Any? =
    when (kind) {
      0 -> {
        val h = target as PositionedNode
        h.scheduledDispatch = null
        Trace.beginSection("OnPositionedDispatch")
        try { h.dispatchOnPositioned() } finally { Trace.endSection() }
        Unit
      }
      1 -> {
        val h = target as ClassMemberScope
        val result = HashSet<Any?>()
        val owner = h.owner as DeserializedClass
        for (supertype in owner.supertypeSource.supertypes()) {
          for (descriptor in supertype.memberScope().getContributedDescriptors()) {
            if (descriptor !is FunctionDescriptor && descriptor !is PropertyDescriptor) {
              continue
            }
            result.add(descriptor.name)
          }
        }
        val classProto = owner.classProto
        val context = owner.context
        for (function in classProto.functionList) {
          result.add(ScreenUtilsKt.resolveName(context.nameResolver, function.name))
        }
        for (property in classProto.propertyList) {
          result.add(ScreenUtilsKt.resolveName(context.nameResolver, property.name))
        }
        result + result
      }
      2 -> {
        val h = target as DeserializedMemberScope
        val extra = h.additionalNames()
        if (extra != null) h.declaredNames() + h.index.byName.keys + extra else null
      }
      3 -> {
        val h = target as DeserializedTypeParameter
        val context = h.context
        context.components.annotationLoader.loadTypeParameterAnnotations(h.proto, context.nameResolver).toList()
      }
      4 -> {
        val h = target as TextInputSession
        (h.delegate as TextInputSession).restartInput()
        Unit
      }
      5 -> {
        val h = target as CollectionSource
        ReadOnlyList(h.supertypes())
      }
      6 -> {
        val h = target as TypeProjectionHolder
        TypeUtils.projectionType(h.parameter)
      }
      7 -> {
        val h = target as TypeDescription
        ErrorFactory.createError(ErrorMessage.CANNOT_COMPUTE_ERASED_BOUND, h.toString())
      }
      8 -> {
        val h = target as LazyValue
        (h.state.currentValue() as Number).toFloat()
      }
      9 -> {
        val h = target as LazySupertypes
        h.compute?.invoke()
      }
      10 -> throw NullPointerException()
      11 -> {
        val h = target as IndexedEntryList
        val map = ArrayMap(h.entries.size)
        val entries = h.entries
        for (i in 0 until entries.size) {
          val entry = entries[i]
          var value: Any = entry
          // Entries carrying extra data are keyed by (index, data), the others by index alone.
          val key: Any = if (entry.data != null) IndexedKey(entry.index, entry.data) else entry.index
          val index = map.findInsertIndex(key)
          val inserting = index < 0
          val existing = if (inserting) null else map.values[index]
          if (existing != null) {
            if (existing is ArrayMapValue) {
              existing.add(value)
              value = existing
            } else {
              val list = ArrayMapValue(2)
              list.add(existing)
              list.add(value)
              value = list
            }
          }
          if (inserting) {
            val pos = index.inv()
            map.keys[pos] = key
            map.values[pos] = value
          } else {
            map.values[index] = value
          }
        }
        GroupedEntries(map)
      }
      12 -> {
        val h = target as Recomposer
        val continuation = synchronized(h.stateLock) {
          val awaiter = h.takeFrameAwaiter()
          if (h.state.value <= RecomposerState.ShuttingDown) {
            throw CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
              .apply { initCause(h.closeCause) }
          }
          awaiter
        }
        continuation?.resume(Unit)
        Unit
      }
      13 -> {
        val h = target as TextInputSession
        (h.view as View).context.getSystemService("input_method") as InputMethodManager
      }
      14 -> {
        val h = target as InputTarget
        BaseInputConnection(h.view, false)
      }
      15 -> {
        val h = target as DescriptorHolder
        ModifierHolder.create(h.descriptor())
      }
      16 -> { val h = target as MemberOwner; MemberAdapter(h) }
      17 -> { val h = target as FactoryOwner; MemberAdapterFactory(h) }
      18 -> { val h = target as SourceDescriptor
        SourceAdapter(h) }
      19 -> {
        val h = target as TypeParameterDescriptor
        h.descriptor.upperBounds.map { UpperBoundType(it, null) }
      }
      20 -> {
        @Suppress("UNCHECKED_CAST")
        val h = target as Map<String, Any>
        var i = 0
        for (entry in h.entries) { val s = entry.key; val v = entry.value
          i += (127 * s.hashCode()) xor (
  when (v) {
     is BooleanArray -> Arrays.hashCode(v)
     is CharArray -> Arrays.hashCode(v)
     is ByteArray -> Arrays.hashCode(v)
     is ShortArray -> Arrays.hashCode(v)
     is IntArray -> Arrays.hashCode(v)
     is FloatArray -> Arrays.hashCode(v)
     is LongArray -> Arrays.hashCode(v)
     is DoubleArray -> Arrays.hashCode(v)
     is Array<*> -> Arrays.hashCode(v)
     else -> v.hashCode()
 })
        }
        i
      }
      21 -> {
        val h = target as LayoutModifierNode
        h.value
      }
      22 -> {
        target as NavigationHost
        GraphInflater()
      }
      23 -> {
        val h = target as String
        NavigatorNameHolder(h)
      }
      24 -> {
        val h = target as ShaderState
        var result: Any? = null
        // 9205357640488583168L is the packed "unspecified" value.
        if (h.size.value.packed != 9205357640488583168L) {
          val size = h.size
          if (!ColorValue.isEmpty(size.value.packed)) {
            size.value.packed
            result = h.brush.shader
          }
        }
        result
      }
      25 -> {
        val h = target as Context
        ScreenUtilsKt.createNavController(h)
      }
      26 -> {
        val h = target as BuiltinsHolder
        val f = h.settingsProvider
          ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
        val settings = f.invoke() as BuiltinsSettings
        h.settingsProvider = null
        settings
      }
      27 -> {
        val h = target as ClickHandler
        h.handled = true
        h.callback?.invoke()
        Unit
      }
      28 -> {
        val h = target as ViewHolderState
        h.scopeFactory.invoke(TypeRefiner.DEFAULT) as MemberScope
      }
      else -> {
        val h = target as DeferredResolution
        h.resolver.resolve(h.key).unwrap()
      }
    }
}
