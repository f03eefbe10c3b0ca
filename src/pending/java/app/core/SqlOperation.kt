package app.core

import app.effects.UnsupportedBranchException
import crypto.CryptoKeyHandle
import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Rational
import android.view.View
import android.view.ViewGroup
import com.google.crypto.tink.shaded.protobuf.n_2
import com.squareup.wire.j_2
import reflection.KPropertyRef
import callbacks.ResultCallback
import lifecycle.TraceSink
import descriptors.TypeParameterDescriptor
import descriptors.ClassDescriptor
import descriptors.ClassKind
import descriptors.ParametrizedClassDescriptor
import text.TextNormalizer
import app.cameracore.MultiTargetHolder
import app.cameracore.KeysetHandleImpl
import app.cameracore.RegistryKey
import app.cameracore.RegistryStore
import app.cameracore.KeyAccess
import app.cameracore.KeyManagerRegistry
import executors.LockedHelper
import protos.KeysetProto
import numbers.MathUtils
import timing.DurationMath
import schema.MigrationEdge
import schema.IndexInfo
import app.messaging.util.Logger
import views.ViewMatchFlags
import views.ViewPathElement
import views.ViewTextUtils
import matching.MatchedView
import types.TypeNullability
import types.TypeSubstitutionUtils
import types.SimpleType
import types.UnwrappedType
import types.Variance
import types.KotlinTypeFactory
import types.TypeProjection
import types.TypeConstructor
import types.FlexibleType
import types.KotlinType
import properties.MutablePropertyRef
import queries.SqlQuery
import sqlite.Cursor2
import sqlite.Database
import tasks.BlockingTask
import tracing.Tracer
import tracing.TraceRunnable
import futures.FutureAdapter
import telemetry.BoundedCounter
import storage.CacheWrapper
import storage.FileStorage
import storage.SizeLimitedStorage
import cache.CacheConfig
import cache.FileCache
import cursors.CursorUtils
import jvm.JvmMapping
import preconditions.Preconditions
import builtins.KotlinBuiltIns
import annotations.Annotations
import unnamed.StringUtils
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.math.RoundingMode
import java.security.GeneralSecurityException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.random.Random
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Subclasses supply the method name, the named arguments and the callback for the outcome, and
 * everything else reads through argument(). The "sql", "arguments" and "noResult" keys should hold
 * a String, a List and a Boolean, because a value of another type fails the casts below with
 * ClassCastException.
 */
abstract class SqlOperation : ResultCallback {

    /**
     * Set to 4 and never reassigned, so toString always takes its first branch.
     */
    @JvmField
    val variant: Int = 4

    abstract val method: kotlin.String
    abstract fun hasTransaction(): Boolean

    /**
     * isNoResult, buildQuery and toString all get their values here by key name.
     */
    abstract fun argument(param: kotlin.String?): Any?

    abstract val resultHandler: ResultCallback

    /**
     * True only when the "noResult" argument is exactly Boolean TRUE. Null, false, or any other
     * value such as the string "true" gives false.
     */
    val isNoResult: Boolean get() = java.lang.Boolean.TRUE == argument("noResult")

    /**
     * A new SqlQuery is built on every read. A missing "sql" or "arguments" key passes null into
     * it.
     */
    val buildQuery: SqlQuery
        get() = SqlQuery(this.argument("sql") as kotlin.String?, this.argument("arguments") as List<Any?>?)

    /**
     * Both callbacks pass the outcome straight to resultHandler, so an operation can be used
     * wherever a ResultCallback is expected.
     */
    override fun success(result: Any?) {
        resultHandler.success(result)
    }

    override fun error(details: Any?, message: String?) {
        resultHandler.error(details, message)
    }

    /**
     * Example: method "query", sql "SELECT 1" and no "arguments" key give "query SELECT 1 null".
     */
    override fun toString(): String {
        return when (variant) {
            4 -> method + " " + (this.argument("sql") as kotlin.String?) + " " + (this.argument("arguments") as List<*>?)
            else -> super.toString()
        }
    }

    companion object {
        /**
         * isInstantApp writes this field and instantAppCache together under its lock. It reuses
         * the cached answer only while this field still holds the same application context object.
         */
        @JvmField
        var appContext: Context? = null

        @JvmField
        var instantAppCache: Boolean? = null

        /**
         * Wraps block in a TraceRunnable with the executor, tracer, label and a TraceSink that
         * starts at Tracer.INITIAL_STATE, and passes it to FutureAdapter.getFuture. The caller
         * gets back a new Tracer, not the one passed in.
         */
        @JvmStatic
        fun traceAsync(tracer: Tracer, label: String, executor: LockedHelper, block: BlockingTask?): Tracer {
            val futureResult = TraceSink(Tracer.INITIAL_STATE)
            FutureAdapter.getFuture(TraceRunnable(executor, tracer, label, block, futureResult))
            return Tracer()
        }

        @JvmStatic
        fun builtIns(type: KotlinType): KotlinBuiltIns {
            return type.constructor.builtIns
        }

        @JvmStatic
        fun ensureMainThread() {
            // Fails through Preconditions.checkState whenever isMainThread is false.
            Preconditions.checkState(isMainThread(), "Not in application's main thread")
        }

        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            // On the main thread the runnable runs synchronously before this returns. From any
            // other thread it is queued on the main Looper and runs later. If post returns false,
            // for example because the looper is quitting, checkState fails.
            if (isMainThread()) {
                runnable.run()
            } else {
                Preconditions.checkState(Handler(Looper.getMainLooper()).post(runnable), "Unable to post to main thread")
            }
        }

        @JvmStatic
        fun createFileCache(rootDir: String, minFileAgeForReadMillis: Long): FileCache {
            val dirFile = File(rootDir)
            val unit = TimeUnit.SECONDS
            unit.toMillis(30L)
            unit.toMillis(33L)
            TimeUnit.HOURS.toMillis(18L)
            val setProperties = 8 or 0x10 or 1 or 2 or 4 or 1 or 2
            // 72 hours converts to 259,200,000 ms, which is the maxFileAgeForReadMillis passed to
            // CacheConfig.
            val maxFileAgeForReadMillis: Long = 72.toDuration(DurationUnit.HOURS).inWholeMilliseconds
            // Every required property is set above, so this check never fails.
            val allProperties = setProperties or 4
            if (allProperties != 31) {
                val builder = StringBuilder()
                // Each clear bit names one missing property. For example, 27 has only bit 4 clear,
                // so it would produce "Missing required properties: maxFileAgeForReadMillis".
                if ((allProperties and 1) == 0) {
                    builder.append(" maxFileAgeForWriteMillis")
                }
                if ((allProperties and 2) == 0) {
                    builder.append(" minFileAgeForReadMillis")
                }
                if ((allProperties and 4) == 0) {
                    builder.append(" maxFileAgeForReadMillis")
                }
                if ((allProperties and 8) == 0) {
                    builder.append(" maxFileSize")
                }
                if ((allProperties and 0x10) == 0) {
                    builder.append(" maxFolderSize")
                }
                throw IllegalStateException("Missing required properties:" + builder)
            }
            // The config gets a fixed 2000 ms write age, the caller's minimum read age, and the
            // 72-hour maximum read age.
            val staleConfig = CacheConfig(2000L, minFileAgeForReadMillis, maxFileAgeForReadMillis)
            // The caller's minimum read age must be strictly greater than the fixed 2000 ms. A
            // value of 2000 is rejected and 2001 passes.
            if (minFileAgeForReadMillis <= 2000L) {
                throw IllegalArgumentException("The configured max file age for writing must be lower than the configured min file age for reading")
            }
            // An existing regular file at rootDir is rejected. A missing directory is created
            // together with its parents, and if that fails, IllegalStateException is thrown.
            if (dirFile.isFile) {
                throw IllegalArgumentException("destinationDir must be a directory")
            }
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                throw IllegalStateException("Could not create dir: " + dirFile)
            }
            // The storage layers stack from the inside out: FileStorage on the directory with the
            // age limits, then SizeLimitedStorage over it, then CacheWrapper pairing that with a
            // BoundedCounter of 6. FileCache is the outermost object.
            val storage0 = FileStorage(dirFile, staleConfig)
            val storage1 = SizeLimitedStorage(storage0)
            val counter = BoundedCounter(6)
            val storage2 = CacheWrapper(storage1, counter)
            return FileCache(storage2)
        }

        @JvmStatic
        fun findCameraId(desiredId: Int): Int {
            // Returns -1 when there are no cameras or an explicit id is out of range; otherwise it
            // returns an index below numberOfCameras.
            val numberOfCameras = Camera.getNumberOfCameras()
            if (numberOfCameras == 0) {
                Log.w("lf.a", "No cameras!")
                return -1
            } else {
                // Any negative desiredId means no preference and starts the search below. Zero or
                // above is taken as given and only range-checked.
                val explicitRequest = desiredId >= 0
                var cameraId: Int
                if (explicitRequest) {
                    cameraId = desiredId
                } else { // Select the first back-facing camera.
                    cameraId = 0
                    while (true) {
                        // If no camera with facing 0 (CameraInfo.CAMERA_FACING_BACK) is found, the
                        // search falls back to camera 0. For example, three front-facing cameras
                        // give 0.
                        if (cameraId >= numberOfCameras) {
                            cameraId = 0
                            break
                        }

                        val cameraInfo = Camera.CameraInfo()
                        Camera.getCameraInfo(cameraId, cameraInfo)
                        if (cameraInfo.facing == 0) {
                            break
                        }
                        ++cameraId
                    }
                }

                // Example: with two cameras, desiredId 1 returns 1 and desiredId 5 returns -1.
                return if (cameraId < numberOfCameras) {
                    cameraId
                } else if (explicitRequest) {
                    -1
                } else {
                    0
                }
            }
        }

        @JvmStatic
        fun isAccessibleProperty(property: KPropertyRef): Boolean {
            // A mutable property also has its setter checked. In both branches a null field,
            // getter or setter is skipped, and the first one that exists but is not accessible
            // returns false.
            if (property is MutablePropertyRef) {
                val field = JvmMapping.javaField(property)
                if (field != null && !field.isAccessible) {
                    return false
                }

                val getter = JvmMapping.javaMethod(property.getter)
                if (getter != null && !getter.isAccessible) {
                    return false
                }
                val setter = JvmMapping.javaMethod(property.setter)
                if (setter != null && !setter.isAccessible) {
                    return false
                }
            } else {
                val field = JvmMapping.javaField(property)
                if (field != null && !field.isAccessible) {
                    return false
                }
                val getter = JvmMapping.javaMethod(property.getter)
                if (getter != null && !getter.isAccessible) {
                    return false
                }
            }
            // Reached only when every field, getter and setter that JvmMapping found is
            // accessible.
            return true
        }

        @JvmStatic
        fun findMatchingViews(rootView: View?, path: List<ViewPathElement>, i: Int, position: Int, mapKey: String): ArrayList<MatchedView> {
            // This is a string key made of the parent's key, ".", and this view's position. For
            // example, mapKey "0" and position 2 give "0.2", which is then passed down as the
            // children's mapKey.
            val pathLength = mapKey + "." + position
            val matchingViews = ArrayList<MatchedView>()
            if (rootView == null) { // Nothing found
                return matchingViews
            }
            if (i >= path.size) {
                // Past the end of the path every visible descendant matches as well.
                matchingViews.add(MatchedView(rootView, pathLength))
            } else {
                val viewPathElement = path[i]
                val type = viewPathElement.className
                // A ".." element steps up one level. The next path element is tested against the
                // visible children of rootView's parent, rootView included, each using its index
                // in that list as its position. This call then returns without visiting rootView's
                // own children.
                if (type == "..") {
                    val parent = rootView.getParent()
                    if (parent is ViewGroup) {
                        val visibleChildren = visibleChildren((parent as ViewGroup))
                        var childIndex: Int = 0
                        val childCount: Int = visibleChildren.size

                        while (childIndex < childCount) {
                            val childView = visibleChildren[childIndex]
                            matchingViews.addAll(findMatchingViews(childView, path, i + 1, childIndex, pathLength))
                            childIndex++
                        }
                    }
                    return matchingViews
                } else if (type == ".") {
                    matchingViews.add(MatchedView(rootView, pathLength))
                    return matchingViews
                }
                val index = viewPathElement.index
                val flags = viewPathElement.matchBitmask
                // An index of -1 accepts any position. Otherwise the view must sit at exactly that
                // index among its parent's visible children, so index 1 rejects the view at
                // position 0.
                if (index != -1 && position != index) {
                    return matchingViews
                }
                // A class-name mismatch is accepted only when the element's name contains
                // "android.", and then only the last dotted segment must equal the view's simple
                // class name. For example, "android.widget.Button" matches any class named Button,
                // while other names must equal the canonical name exactly.
                val className = rootView.javaClass.canonicalName
                if (className != type) {
                    val androidPattern = Pattern.compile(".*android\\..*")
                    if (!androidPattern.matcher(type).matches()) {
                        return matchingViews
                    }
                    val classNameParts = viewPathElement.className.split(".")
                    if (classNameParts.isEmpty()) {
                        return matchingViews
                    }
                    if (rootView.javaClass.simpleName != classNameParts[classNameParts.size - 1]) {
                        return matchingViews
                    }
                }
                // Each bit set in matchBitmask adds one more check, and a clear bit skips it. A
                // bitmask of 0 therefore matches on class and index alone.
                if ((ViewMatchFlags.ID.value and flags) > 0) {
                    val idFromTag = viewPathElement.id
                    val idFromView = rootView.getId()
                    if (idFromTag != idFromView) {
                        return matchingViews
                    }
                }
                // Text, description, hint and tag each pass if the element's value equals either
                // the view's raw value or its normalized form after coerceToEmpty.
                if ((ViewMatchFlags.TEXT.value and flags) > 0) {
                    val textFromTag = viewPathElement.text
                    val textFromSuper = ViewTextUtils.textOf(rootView)
                    val normTextFromSuper: String = TextNormalizer.normalize(textFromSuper)
                    val normTextFromSuper2: String = TextNormalizer.coerceToEmpty(normTextFromSuper)
                    if (textFromTag != textFromSuper && textFromTag != normTextFromSuper2) {
                        return matchingViews
                    }
                }
                if ((ViewMatchFlags.DESCRIPTION.value and flags) > 0) {
                    val descriptionFromTag = viewPathElement.description
                    val descriptionFromView =
                        if (rootView.getContentDescription() == null) "" else rootView.getContentDescription().toString()
                    val normDescriptionFromView: String = TextNormalizer.normalize(descriptionFromView)
                    val normDescriptionFromView2: String = TextNormalizer.coerceToEmpty(normDescriptionFromView)
                    if (descriptionFromTag != descriptionFromView && descriptionFromTag != normDescriptionFromView2) {
                        return matchingViews
                    }
                }
                if ((ViewMatchFlags.HINT.value and flags) > 0) {
                    val hintFromTag = viewPathElement.hint
                    val hintFromView = ViewTextUtils.hintOf(rootView)
                    val normHintFromView: String = TextNormalizer.normalize(hintFromView)
                    val normHintFromView2: String = TextNormalizer.coerceToEmpty(normHintFromView)
                    if (hintFromTag != hintFromView && hintFromTag != normHintFromView2) {
                        return matchingViews
                    }
                }
                if ((ViewMatchFlags.TAG.value and flags) > 0) {
                    val tagFromTag = viewPathElement.tag
                    val tagFromSuper: String =
                        if (rootView.getTag() == null) "" else rootView.getTag().toString()
                    val normTagFromSuper = TextNormalizer.normalize(tagFromSuper)
                    val normTagFromSuper2 = TextNormalizer.coerceToEmpty(normTagFromSuper)
                    if (tagFromTag != tagFromSuper && tagFromTag != normTagFromSuper2) {
                        return matchingViews
                    }
                }
                // Only the last path element records a match. An earlier element that passes only
                // lets the walk continue into the children with the next element.
                if (i == path.size - 1) {
                    matchingViews.add(MatchedView(rootView, pathLength))
                }
            }
            // Children are searched with i + 1 whether or not rootView was recorded, and their
            // results are appended in child order, so the list comes out depth-first.
            if (rootView is ViewGroup) {
                val visibleChildren = visibleChildren((rootView as ViewGroup))
                for (childIndex: Int in 0 until visibleChildren.size) {
                    val childView = visibleChildren[childIndex]
                    matchingViews.addAll(findMatchingViews(childView, path, i + 1, childIndex, pathLength))
                }
            }
            return matchingViews
        }

        @JvmStatic
        fun visibleChildren(viewGroup: ViewGroup): ArrayList<View> {
            // Keeps only children whose visibility is 0 (View.VISIBLE) and numbers them within
            // this list. For example, children that are VISIBLE, GONE and VISIBLE get positions 0
            // and 1, which findMatchingViews compares against each element's index.
            val visibleChildren = ArrayList<View>()
            for (i: Int in 0 until viewGroup.getChildCount()) {
                val child = viewGroup.getChildAt(i)
                if (child.getVisibility() == 0) {
                    visibleChildren.add(child)
                }
            }
            return visibleChildren
        }

        @JvmStatic
        @Synchronized
        fun isInstantApp(context: Context): kotlin.Boolean {
            val applicationContext = context.getApplicationContext()
            // The cached answer is reused only when both fields are set and the same application
            // context object is passed again. Any other context causes a fresh lookup that
            // replaces the cache.
            if (appContext != null && instantAppCache != null && appContext === applicationContext) {
                return instantAppCache!!
            }
            // Cleared before the lookup, so if the package manager call throws, the old answer is
            // not left paired with the previous context.
            instantAppCache = null
            val isInstantApp = applicationContext.getPackageManager().isInstantApp()
            instantAppCache = isInstantApp
            appContext = applicationContext
            return isInstantApp
        }

        @JvmStatic
        fun isInvalidRatio(rational: Rational): kotlin.Boolean {
            // Compares only against these four constants. A negative finite ratio such as -1/2 is
            // not treated as invalid.
            return rational == Rational.NaN || rational == Rational.ZERO || rational == Rational.NEGATIVE_INFINITY || rational == Rational.POSITIVE_INFINITY
        }

        @JvmStatic
        fun scaleByRatio(value: Int, ratio: Rational?): Int {
            // A null or invalid ratio returns value unchanged, and the invalid case also logs a
            // warning. Otherwise the value is scaled and rounded, so ratio 1/2 and value 30 give
            // 15.
            if (ratio == null) {
                return value
            } else {
                return if (isInvalidRatio(ratio)) {
                    Logger.warn("CaptureEncodeRates", "Invalid capture-to-encode ratio: " + ratio)
                    value
                } else {
                    MathUtils.roundToInt(ratio.toFloat() * value)
                }
            }
        }

        @JvmStatic
        fun throwGlideInstantiation(moduleClass: Class<*>, cause: ReflectiveOperationException?): Nothing {
            // Wraps cause in a RuntimeException. The Nothing return type lets the catch branches
            // below use this call as an expression.
            throw RuntimeException(
                com.google.android.gms.internal.measurement.s.j(moduleClass, "Unable to instantiate GlideModule implementation for "),
                cause
            )
        }

        @JvmStatic
        fun loadGlideModule(className: String?): com.bumptech.glide.module.GlideModule {
            val moduleClass: Class<*>
            try {
                // A missing class becomes IllegalArgumentException. Every reflective failure of
                // the no-argument constructor goes through throwGlideInstantiation, so result is
                // assigned only when newInstance succeeds.
                moduleClass = Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            val result: Any = try {
                moduleClass.getDeclaredConstructor(*arrayOfNulls<Class<*>>(0)).newInstance(*arrayOfNulls<Any>(0))
            } catch (e: InstantiationException) {
                throwGlideInstantiation(moduleClass, e)
            } catch (e: IllegalAccessException) {
                throwGlideInstantiation(moduleClass, e)
            } catch (e: NoSuchMethodException) {
                throwGlideInstantiation(moduleClass, e)
            } catch (e: InvocationTargetException) {
                throwGlideInstantiation(moduleClass, e)
            }

            if (result is com.bumptech.glide.module.GlideModule) return result
            throw RuntimeException(StringUtils.concat(result, "Expected instanceof GlideModule, but found: "))
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun parseKeyset(serializedKeyset: ByteArray): CryptoKeyHandle {
            // Parse failures surface as GeneralSecurityException, so callers handle a single
            // checked exception type.
            val keysetProto = try {
                KeysetProto.parseFrom(serializedKeyset, n_2.a())
            } catch (e: IOException) {
                throw GeneralSecurityException("Failed to parse proto", e)
            }
            val registry = KeyManagerRegistry.globalInstance
            // The identifier comes from the keyset's type URL. Together with the MultiTargetHolder
            // class, it forms the key used to look up a parser in the registry.
            val identifier = KeyAccess.identifierFor(keysetProto.getTypeUrl())
            val serialization = MultiTargetHolder(keysetProto, identifier, 0)
            val store = registry.storeRef.get() as RegistryStore
            val key = RegistryKey(MultiTargetHolder::class.java, identifier)
            // If no parser is registered for that key, the serialization is kept as is inside a
            // KeysetHandleImpl, which toBytes writes out without going through the registry.
            if (!store.parsers.containsKey(key)) {
                return KeysetHandleImpl(serialization)
            }
            return registry.parseKey(serialization)
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun toBytes(handle: CryptoKeyHandle): ByteArray {
            // A KeysetHandleImpl still holds its proto and is written out directly. Any other
            // handle is first serialized through the global registry, and the cast throws if the
            // registry returns a different serialization type.
            if (handle is KeysetHandleImpl) {
                return (handle.serialization.proto as KeysetProto).toByteArray()
            } else {
                val serialization = KeyManagerRegistry.globalInstance.serializeKey(handle) as MultiTargetHolder
                return (serialization.proto as KeysetProto).toByteArray()
            }
        }

        @JvmStatic
        fun nextRandomInt(range: IntRange): kotlin.Int {
            val first: kotlin.Int = range.first
            // An empty range such as 5..4 throws IllegalArgumentException.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            } else {
                val last = range.last
                // Random.nextInt(from, until) excludes until, so last + 1 would overflow at
                // Int.MAX_VALUE. The second branch shifts the range down by one instead:
                // 5..Int.MAX_VALUE draws from 4 until MAX_VALUE and adds 1. The full Int range
                // uses plain nextInt().
                return if (last < kotlin.Int.MAX_VALUE) {
                    Random.nextInt(first, last + 1)
                } else if (first > kotlin.Int.MIN_VALUE) Random.nextInt(first - 1, last) + 1
                else Random.nextInt()
            }
        }

        @JvmStatic
        fun makeNullable(type: KotlinType): UnwrappedType {
            return TypeNullability.makeNullableAsSpecified(type, true)
        }

        @JvmStatic
        fun isMainThread(): kotlin.Boolean {
            // Compares thread identity with the main Looper's thread, so it can be called from any
            // thread without a Handler.
            return Looper.getMainLooper().getThread() === Thread.currentThread()
        }

        @JvmStatic
        fun asTypeProjection(type: KotlinType): TypeProjection {
            return TypeProjection(type)
        }

        @JvmStatic
        fun readForeignKeyEntries(statement: Cursor2): List<MigrationEdge> {
            // Each column position is looked up once by name before stepping through the rows.
            val idColumnIndex = CursorUtils.columnIndex(statement, "id")
            val seqColumnIndex = CursorUtils.columnIndex(statement, "seq")
            val fromColumnIndex = CursorUtils.columnIndex(statement, "from")
            val toColumnIndex = CursorUtils.columnIndex(statement, "to")
            // Rows are read until step returns false, and id and seq are narrowed from Long to
            // Int. The list is sorted by MigrationEdge's natural order before it is returned.
            return buildList {
                while (statement.step()) {
                    add(
                        MigrationEdge(
                            statement.getLong(idColumnIndex).toInt(),
                            statement.getLong(seqColumnIndex).toInt(),
                            statement.getText(fromColumnIndex),
                            statement.getText(toColumnIndex)
                        )
                    )
                }
            }.sorted()
        }

        @JvmStatic
        fun readIndex(database: Database, name: String, unique: Boolean): IndexInfo? {
            // Backticks in the name are doubled so it stays a single quoted identifier.
            return database.prepare("PRAGMA index_xinfo(`" + name.replace("`", "``") + "`)").use { statement ->
                val seqnoColumnIndex = CursorUtils.columnIndex(statement, "seqno")
                val cidColumnIndex = CursorUtils.columnIndex(statement, "cid")
                val nameColumnIndex = CursorUtils.columnIndex(statement, "name")
                val descColumnIndex = CursorUtils.columnIndex(statement, "desc")
                if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || nameColumnIndex == -1 || descColumnIndex == -1) {
                    return@use null
                }
                val columnsMap = LinkedHashMap<Int, String>()
                val ordersMap = LinkedHashMap<Int, String>()
                while (statement.step()) {
                    // Skip the row id and other columns without a table column.
                    if (statement.getLong(cidColumnIndex).toInt() < 0) {
                        continue
                    }
                    // Entries are keyed by seqno, and a desc value above 0 reads as DESC. For
                    // example, an index on (b DESC, a) records 0→b/DESC and 1→a/ASC, and the rowid
                    // row is skipped above.
                    val seq = statement.getLong(seqnoColumnIndex).toInt()
                    val columnName = statement.getText(nameColumnIndex)
                    val order = if (statement.getLong(descColumnIndex) > 0L) "DESC" else "ASC"
                    columnsMap[seq] = columnName
                    ordersMap[seq] = order
                }
                // Both maps hold one entry per row that was kept. Each map is sorted with its own
                // j_2 comparator, and the keys are then dropped.
                val columns = columnsMap.entries.sortedWith(j_2(15)).map { it.value }.toList()
                val orders = ordersMap.entries.sortedWith(j_2(16)).map { it.value }.toList()
                IndexInfo(name, unique, columns, orders)
            }
        }

        @JvmStatic
        fun replaceAnnotations(type: KotlinType, newAnnotations: Annotations): KotlinType {
            // When both the old and new annotations are empty, the same instance is returned.
            // Otherwise the unwrapped type is rebuilt with attributes carrying newAnnotations,
            // even if they match the old ones.
            if (type.annotations.isEmpty() && newAnnotations.isEmpty()) {
                return type
            }
            return type.unwrap().replaceAttributes(TypeSubstitutionUtils.withAnnotations(type.attributes, newAnnotations))
        }

        @JvmStatic
        fun replaceArgumentsWithStarProjections(type: KotlinType): UnwrappedType {
            // A flexible type has each bound processed separately and is rebuilt from the pair. A
            // simple type is processed directly, and any other unwrapped form throws
            // UnsupportedBranchException.
            val unwrapped = type.unwrap()
            val result: UnwrappedType
            if (unwrapped is FlexibleType) {
                var lowerBound = unwrapped.lowerBound
                // A bound changes only if its constructor has parameters and a declaration
                // descriptor; then every argument is replaced by a projection built from the
                // matching type parameter. Types without parameters pass through unchanged.
                if (lowerBound.constructor.parameters.isNotEmpty() && lowerBound.constructor.declarationDescriptor != null) {
                    val projections = lowerBound.constructor.parameters.map { TypeProjection(it) }
                    lowerBound = TypeSubstitutionUtils.replaceArguments(lowerBound, projections, null, 2)
                }
                var upperBound = unwrapped.upperBound
                if (upperBound.constructor.parameters.isNotEmpty() && upperBound.constructor.declarationDescriptor != null) {
                    val projections = upperBound.constructor.parameters.map { TypeProjection(it) }
                    upperBound = TypeSubstitutionUtils.replaceArguments(upperBound, projections, null, 2)
                }
                result = KotlinTypeFactory.flexibleType(lowerBound, upperBound)
            } else if (unwrapped is SimpleType) {
                if (unwrapped.constructor.parameters.isNotEmpty() && unwrapped.constructor.declarationDescriptor != null) {
                    val projections = unwrapped.constructor.parameters.map { TypeProjection(it) }
                    result = TypeSubstitutionUtils.replaceArguments(unwrapped, projections, null, 2)
                } else {
                    result = unwrapped
                }
            } else {
                throw UnsupportedBranchException(0)
            }
            // The result takes over any enhancement attached to the original unwrapped type.
            return TypeSubstitutionUtils.inheritEnhancement(result, unwrapped)
        }

        /**
         * Example: timestamp 5 and reference 4294967291 differ by 10 after masking. At clockRate
         * 90000 that is scaled by 1000000 / 90000 to 111.1, floored to 111, and added to
         * baseTimeUs.
         */
        @JvmStatic
        fun toTimeUs(baseTimeUs: Long, timestamp: Long, referenceTimestamp: Long, clockRate: Int): Long {
            // The timestamp difference wraps around at 32 bits.
            return baseTimeUs + DurationMath.scaleLargeValue(
                (timestamp - referenceTimestamp) and 0xffffffffL,
                1000000L,
                clockRate.toLong(),
                RoundingMode.FLOOR
            )
        }

        // Whether the type is the given constructor or refers to it through its arguments.
        @JvmStatic
        fun dependsOnTypeConstructor(type: KotlinType, constructor: TypeConstructor, visited: Set<TypeParameterDescriptor>?): Boolean {
            // A direct hit ends the search. Otherwise each argument is searched recursively,
            // skipping star projections and arguments whose declared type parameter is in visited.
            // Without a ParametrizedClassDescriptor no parameter is found, so only star
            // projections are skipped.
            if (type.constructor == constructor) {
                return true
            }
            val typeParameters = (type.constructor.declarationDescriptor as? ParametrizedClassDescriptor)?.declaredTypeParameters
            return type.arguments.withIndex().any { (index, argument) ->
                val typeParameter = typeParameters?.getOrNull(index)
                if (typeParameter != null && visited != null && visited.contains(typeParameter) || argument.isStarProjection()) {
                    false
                } else {
                    dependsOnTypeConstructor(argument.type, constructor, visited)
                }
            }
        }

        @JvmStatic
        fun createProjection(type: KotlinType, projectionKind: Variance, typeParameterDescriptor: TypeParameterDescriptor?): TypeProjection {
            // The projection becomes INVARIANT when it repeats the parameter's declared variance,
            // such as OUT on an out parameter. Otherwise, or when there is no descriptor,
            // projectionKind is kept.
            return TypeProjection(
                type,
                if (typeParameterDescriptor?.variance == projectionKind) Variance.INVARIANT else projectionKind
            )
        }

        @JvmStatic
        fun extractTypeParametersFromUpperBounds(
            type: KotlinType,
            baseType: SimpleType,
            to: LinkedHashSet<TypeParameterDescriptor>,
            visited: Set<TypeParameterDescriptor>?
        ) {
            val declarationDescriptor = type.constructor.declarationDescriptor
            // A type parameter other than baseType's own is collected and not descended into.
            // baseType's own parameter is instead replaced by its upper bounds, which are walked
            // in turn.
            if (declarationDescriptor is TypeParameterDescriptor) {
                if (type.constructor != baseType.constructor) {
                    to.add(declarationDescriptor)
                    return
                }
                for (upperBound in declarationDescriptor.upperBounds) {
                    extractTypeParametersFromUpperBounds(upperBound, baseType, to, visited)
                }
            } else {
                val typeParameters = (type.constructor.declarationDescriptor as? ParametrizedClassDescriptor)?.declaredTypeParameters
                for ((index, argument) in type.arguments.withIndex()) {
                    val typeParameter = typeParameters?.getOrNull(index)
                    // An argument is followed only if its parameter is not in visited, it is not a
                    // star projection, its descriptor is not already collected, and its
                    // constructor is not baseType's. The last check keeps a bound such as
                    // Comparable<T> from leading back into T.
                    if ((typeParameter == null || visited == null || !visited.contains(typeParameter)) &&
                        !argument.isStarProjection() &&
                        argument.type.constructor.declarationDescriptor !in to &&
                        argument.type.constructor != baseType.constructor
                    ) {
                        extractTypeParametersFromUpperBounds(argument.type, baseType, to, visited)
                    }
                }
            }
        }

        // Prefers the first upper bound that is a class other than an interface or annotation class.
        @JvmStatic
        fun representativeUpperBound(typeParameter: TypeParameterDescriptor): KotlinType {
            // Falls back to the first bound. first() throws NoSuchElementException if the
            // parameter has no upper bounds.
            return typeParameter.upperBounds.firstOrNull { upperBound ->
                val classDescriptor = upperBound.constructor.declarationDescriptor as? ClassDescriptor
                classDescriptor != null &&
                    classDescriptor.kind != ClassKind.INTERFACE &&
                    classDescriptor.kind != ClassKind.ANNOTATION_CLASS
            } ?: typeParameter.upperBounds.first()
        }

        @JvmStatic
        fun hasTypeParameterRecursiveBounds(
            typeParameter: TypeParameterDescriptor,
            selfConstructor: TypeConstructor?,
            visited: Set<TypeParameterDescriptor>?
        ): Boolean {
            // True when some upper bound refers to the parameter itself, as in T : Comparable<T>.
            // A non-null selfConstructor also requires that bound's own constructor to be
            // selfConstructor.
            return typeParameter.upperBounds.any { upperBound ->
                dependsOnTypeConstructor(upperBound, typeParameter.defaultType.constructor, visited) &&
                    (selfConstructor == null || upperBound.constructor == selfConstructor)
            }
        }
    }
}
