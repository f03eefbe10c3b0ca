/*
 * Wraps one target object whose kind is fixed by whichever constructor ran. Each method casts
 * target to the type it expects, so a method works only on an instance built with the matching
 * constructor; any other combination fails with ClassCastException. The int constructor chooses a
 * Holder, a task deque that enqueueTask caps at 20, or a string list that addString fills and
 * flushStrings passes to preload. The null-checking constructors and the annotation and type
 * getters report nulls through the companion's formatted throw helpers. Subclasses supply the
 * layout measurements, preloading and animation scheduling.
 */
package app.effects

import android.content.Context
import android.graphics.Rect
import android.media.MediaCodecInfo
import android.view.View
import annotations.AnnotationList
import annotations.AnnotationOwner
import checks.Checks
import codec.EffectException
import components.Callback
import components.ChildNode
import components.MeasurementHost
import components.ParentNode
import app.messaging.util.Flags
import dispatch.Dispatcher
import holders.Holder
import holders.ResultCallback
import layout.LayoutSpec
import layout.OrientedLayout
import loaders.LoaderFactory
import app.codec.Request2
import app.codec.Session2
import app.codec.Source
import loaders.SourceSession
import naming.IndexedPair
import naming.StringWrapper
import receivers.Visitor
import tasks.Task
import types.KotlinType
import util.CharTable
import values.AttachEvent
import bridge.EffectListener
import bridge.Handle
import java.util.ArrayDeque
import java.util.ArrayList

abstract class EffectHolder : EffectListener, AnnotationOwner, ResultCallback, Visitor, LoaderFactory, Callback {
    /**
     * Assigned exactly once, by whichever constructor ran, and never reassigned afterwards.
     */
    val target: Any?

    constructor(target: Any?) {
        this.target = target
    }

    constructor(host: MeasurementHost) {
        // Rejects a null host before storing it, unlike the plain Any? constructor, which accepts
        // null.
        Checks.checkNotNull(host)
        this.target = host
    }

    constructor(annotations: AnnotationList?) {
        if (annotations == null) {
            // Passing 0 selects the argument-null message naming the parameter 'annotations'. The
            // helper returns Nothing, so the assignment below runs only for non-null input.
            throwAnnotationsError(0)
        }
        this.target = annotations
    }

    constructor(receiverType: KotlinType?) {
        if (receiverType == null) {
            throwReceiverTypeError(0)
        }
        this.target = receiverType
    }

    constructor(info: MediaCodecInfo?, mime: String?) {
        // Stores the codec capabilities, not the info itself. A null info or a failed lookup
        // surfaces as an EffectException from capabilitiesFor.
        this.target = capabilitiesFor(info, mime)
    }

    constructor(layoutSpec: LayoutSpec) {
        Rect()
        this.target = layoutSpec
    }

    // 5 holds a holder, 7 a bounded task queue, anything else a list of strings
    constructor(i: Int) {
        this.target = when (i) {
            5 -> Holder()
            7 -> {
                CharTable.chars
                ArrayDeque<Task>(20)
            }
            else -> ArrayList<String>()
        }
    }

    constructor(operation: Operation) {
        this.target = operation
    }

    override fun onEffectUpdate(effect: IndexedPair, holder: StringWrapper) {}

    // False when the view's current state and the final state differ and one of them is visible
    fun isTransitionSafe(): Boolean {
        // Valid only when target is an Operation. For example, if the owner has no view,
        // currentState is null; with a final state of VISIBLE the two differ and one is visible,
        // so the result is false.
        val operation = target as Operation
        val view = operation.owner.view
        val currentState = if (view != null) ViewState.fromView(view) else null
        val finalState = operation.state
        if (currentState != finalState) {
            val visible = ViewState.VISIBLE
            if (currentState == visible || finalState == visible) {
                return false
            }
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    fun enqueueTask(task: Task) {
        val spawnQueue = target as ArrayDeque<Task>
        // Once the queue holds 20 tasks, further tasks are dropped without any signal to the
        // caller.
        if (spawnQueue.size < 20) {
            spawnQueue.offer(task)
        }
    }

    fun dispatchParent() {
        val parent = (target as MeasurementHost).parent
        MeasurementHost.checkComponent(parent)
        parent.dispatch()
    }

    abstract fun preload(string: Array<String>)

    abstract fun getViewLeft(view: View): Int

    abstract fun getViewRight(view: View): Int

    override fun getOwner(): Flags {
        throw NullPointerException()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    override fun getAnnotations(): AnnotationList {
        // A null target passes 1, which selects the return-null message for getAnnotations, thrown
        // as IllegalStateException.
        return target as AnnotationList? ?: throwAnnotationsError(1)
    }

    override fun getType(): KotlinType {
        // A null target passes 1, which reports getType as returning null.
        return target as KotlinType? ?: throwReceiverTypeError(1)
    }

    override fun onAttach(endReason: AttachEvent) {}

    override fun getDispatcher(): Dispatcher {
        throw NullPointerException()
    }

    override fun findTransition(pair: IndexedPair): Handle? = null

    override fun getChild(): ChildNode {
        throw NullPointerException()
    }

    override fun getParentData(): ParentNode {
        throw NullPointerException()
    }

    abstract fun scheduleAnimation(index: Int, spriteHandle: Long)

    @Suppress("UNCHECKED_CAST")
    override fun addString(value: Any?) {
        // Values that are not Strings, including null, are ignored without error.
        if (value is String) {
            (target as ArrayList<String>).add(value)
        }
    }

    abstract fun getParentWidth(): Int

    @Suppress("UNCHECKED_CAST")
    override fun flushStrings() {
        // Copies the collected strings into an array. The list is not cleared, so a repeated flush
        // passes the earlier strings again.
        preload((target as ArrayList<String>).toTypedArray())
    }

    abstract fun getParentHeight(): Int

    abstract fun getScrollOffset(): Int

    override fun createSession(request: Request2): Session2 {
        // Always builds a SourceSession over the target cast to Source, with 2 as the second
        // argument.
        return SourceSession(target as Source, 2)
    }

    companion object {
        @JvmStatic
        fun throwAnnotationsError(i: Int): Nothing {
            val format =
                if (i != 1) "Argument for @NotNull parameter '%s' of %s.%s must not be null" else "@NotNull method %s.%s must not return null"
            val objArr = arrayOfNulls<Any>(if (i != 1) 3 else 2)
            if (i != 1) {
                objArr[0] = "annotations"
            } else {
                objArr[0] =
                    "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
            }
            if (i != 1) {
                objArr[1] =
                    "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
            } else {
                objArr[1] = "getAnnotations"
            }
            if (i != 1) {
                objArr[2] = "<init>"
            }
            val format2 = java.lang.String.format(format, *objArr)
            throw if (i != 1) IllegalArgumentException(format2) else IllegalStateException(format2)
        }

        @JvmStatic
        fun throwReceiverTypeError(i: Int): Nothing {
            val format =
                if (i != 1 && i != 2) "Argument for @NotNull parameter '%s' of %s.%s must not be null" else "@NotNull method %s.%s must not return null"
            val objArr = arrayOfNulls<Any>(if (i != 1 && i != 2) 3 else 2)
            if (i != 1 && i != 2) {
                objArr[0] = "receiverType"
            } else {
                objArr[0] =
                    "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue"
            }
            if (i != 1) {
                if (i != 2) {
                    objArr[1] =
                        "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue"
                } else {
                    objArr[1] = "getOriginal"
                }
            } else {
                objArr[1] = "getType"
            }
            if (i != 1 && i != 2) {
                objArr[2] = "<init>"
            }
            val format2 = java.lang.String.format(format, *objArr)
            throw if (i != 1 && i != 2) IllegalArgumentException(format2) else IllegalStateException(
                format2
            )
        }

        @JvmStatic
        fun forOrientation(s: LayoutSpec, i: Int): EffectHolder {
            // Only 0 and 1 are accepted; an orientation of 2, for example, throws
            // IllegalArgumentException.
            if (i == 0) {
                return OrientedLayout(s, 0)
            }
            if (i != 1) {
                throw IllegalArgumentException("invalid orientation")
            }
            return OrientedLayout(s, 1)
        }

        private fun capabilitiesFor(
            mediaCodecInfo: MediaCodecInfo?,
            string: String?
        ): MediaCodecInfo.CodecCapabilities {
            // A null info makes !! throw a NullPointerException. Because that is a
            // RuntimeException, it is wrapped into EffectException along with lookup failures.
            try {
                return mediaCodecInfo!!.getCapabilitiesForType(string)
            } catch (e: RuntimeException) {
                throw EffectException(
                    "Unable to get CodecCapabilities for mime: $string",
                    e
                )
            }
        }
    }
}
