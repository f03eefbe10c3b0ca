/*
 * Parses manifest XML recursively: each parser owns one root tag, passes the recognised child tags
 * QualityLevel, Protection and StreamIndex to new child parsers, and receives their build()
 * results through addChild. Unknown subtrees are skipped. Child parsers share named values through
 * findValue, which walks up the parent chain. In a separate top-level role, a parser loads a
 * ManifestSource once under a lock and caches the ManifestResult, which the companion helpers use
 * to flush telemetry or to build a log record tagged with app info. Static helpers read int and
 * long attributes and define what happens when an attribute is missing or malformed.
 */
package manifest

import android.util.Pair
import config.AppInfoHolder
import errors.FatalLoadException
import keys.AttributeKey
import platform.AppInfo
import sources.ManifestSource
import telemetry.ManifestResult
import types.ValueType
import util.Durations
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.xmlpull.v1.XmlPullParser

/**
 * 用于解析 manifest 元素的简单解析器。
 *
 * 子标签由特定的 ManifestParser 子类决定。
 */
abstract class ManifestParser {

    /**
     * Holds a ManifestSource for a top-level parser and the source text String for a child parser.
     */
    val source: Any
    /**
     * Holds the AppInfoHolder in the top-level role, and otherwise the tag name that parse matches
     * as its root; parse casts it to String, so parse depends on the child constructor.
     */
    val rootName: Any
    /**
     * Holds either the lock object from the first constructor or the enclosing parser that
     * findValue falls back to.
     */
    val parent: Any?
    var values: Any? = null

    /**
     * Leaves values null so that getManifest can later fill it with the ManifestResult.
     */
    constructor(source: ManifestSource, config: AppInfoHolder) {
        this.source = source
        rootName = config
        // 用作 getManifest 的同步锁
        parent = Any()
    }

    /**
     * Starts values as an empty list of name/value Pairs, which putValue appends to and findValue
     * searches.
     */
    constructor(parent: ManifestParser?, source: String, rootName: String) {
        this.parent = parent
        this.source = source
        this.rootName = rootName
        values = LinkedList<Any>()
    }

    /** \~chinese 解析时调用此方法通知标签解析开始 \~english When invoked, notifies that a specific tag will be parsed
     * @param parser 具有要解析的 XML 的解析器。
     */
    @Throws(FatalLoadException::class)
    abstract fun onStartTag(parser: XmlPullParser)

    /** \~chinese 当此父标签的子标签被解析时被调用 \~english It's called when a child tag of this parent tag is parsed.
     * @param tag 对象，可能为空。
     */
    open fun addChild(tag: Any?) {}

    /** 通知标签解析结束
     * @param parser 具有要解析的 XML 的解析器。
     */
    open fun onEndTag(parser: XmlPullParser) {}

    /** 通知标签体
     * @param parser 具有要解析的 XML 的解析器。
     */
    open fun onText(parser: XmlPullParser) {}

    /** 指示这是一个嵌套的标签，应该被透传或附加到*内容中*。
     * @param name 要检查的标签。
     * @return 如果这是嵌套的标签，则返回 true。
     */
    open fun isNestedTag(name: String?): Boolean {
        // By default no tag is nested, so every non-root start tag goes either to child dispatch
        // or to skipping.
        return false
    }

    /**
     * Parses a manifest.
     *
     * 解析 manifest.
     *
     * @param parser 具有要解析的 XML 的解析器。
     * @return 解析 manifest 返回的对象
     */
    open fun parse(parser: XmlPullParser): Any? {
        var result: Any? = null
        var eventType = parser.eventType
        var isStarted = false
        // childLevel counts how deep parse is inside an unrecognised subtree, and every event
        // while it is above zero is ignored; for <Foo><Bar/></Foo> it moves 1, 2, 1, 0.
        var childLevel = 0
        // The event codes are XmlPullParser constants: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG and
        // 4 TEXT. If the document ends before the root tag closes, result stays null.
        while (eventType != 1) {
            if (eventType == 2) {
                val name = parser.name
                // Events that come before the root start tag are skipped because isStarted is
                // still false.
                if ((rootName as String).equals(name)) {
                    onStartTag(parser)
                    isStarted = true
                } else if (isStarted) {
                    if (childLevel > 0) {
                        childLevel++
                    } else if (isNestedTag(name)) {
                        onStartTag(parser)
                    } else {
                        val sourceText = source as String
                        var childParser: ManifestParser? = null
                        if ("QualityLevel" == name) {
                            childParser = QualityLevelParser(this, sourceText, "QualityLevel")
                        } else if ("Protection" == name) {
                            childParser = ProtectionParser(this, sourceText, "Protection")
                        } else if ("StreamIndex" == name) {
                            childParser = StreamIndexParser(this, sourceText)
                        }
                        if (childParser == null) {
                            // An unknown tag starts skipping of its whole subtree.
                            childLevel = 1
                        } else {
                            // The child parser consumes events up to its own end tag and stops on
                            // it; the parser.next() call at the bottom of the loop then moves past
                            // that tag.
                            addChild(childParser.parse(parser))
                        }
                    }
                }
            } else if (eventType == 3) {
                if (isStarted) {
                    if (childLevel > 0) {
                        childLevel--
                    } else {
                        val name = parser.name
                        onEndTag(parser)
                        if (isNestedTag(name)) {
                            // 这只能是一个嵌套标记，继续处理
                        } else {
                            // Any non-nested end tag at this level is taken as the root's end:
                            // build runs and the loop stops with the parser still on that end tag,
                            // which lets an enclosing parse step past it.
                            result = build()
                            break
                        }
                    }
                }
            } else if (eventType == 4) {
                if (isStarted && childLevel == 0) {
                    onText(parser)
                }
            }
            parser.next()
            eventType = parser.eventType
        }
        return result
    }

    /**
     * Creates and returns the final manifest object when the root tag is ended. Overridden in
     * subclasses.
     *
     * 当根标签结束时，创建并返回最终 manifest 对象。在子类中被重写。
     *
     * @return The parsed object.
     */
    abstract fun build(): Any?

    /** 查找给定名称的值，找不到时在父解析器中查找。
     * @param name 要查找的名称。
     */
    open fun findValue(name: String): Any? {
        // The search runs in insertion order, so the earliest putValue for a name wins over later
        // ones.
        val list = values as LinkedList<*>
        for (i in list.indices) {
            val keyValuePair = list[i] as Pair<*, *>
            if ((keyValuePair.first as String).equals(name)) {
                return keyValuePair.second
            }
        }
        // Names not found here are looked up along the parent chain, and the topmost parser
        // returns null.
        val parentParser = parent as ManifestParser?
        return parentParser?.findValue(name)
    }

    /**
     * 为传入的名称和值创建 [Pair] 对，并将其添加到值列表中。
     */
    open fun putValue(value: Any?, name: String) {
        (values as LinkedList<Any>).add(Pair.create(name, value))
    }

    abstract fun createResult(map: Map<*, *>): ManifestResult

    open suspend fun getManifest(): Any {
        // load runs outside the lock, so several first callers may each load, but only the first
        // to enter the lock stores its createResult output.
        val map = (source as ManifestSource).load()
        // In this role parent is the lock object created by the first constructor.
        synchronized(parent!!) {
            if (values == null) {
                values = createResult(map)
            }
            return values as ManifestResult
        }
    }

    companion object {
        private const val TIMEOUT = 10

        /**
         * Flushes the telemetry, waits up to [TIMEOUT] seconds for it and returns the flush result.
         */
        @JvmStatic
        suspend fun fetchWithTimeout(parser: ManifestParser): Any {
            val result = parser.getManifest() as ManifestResult
            val loggerProvider = result.telemetry.loggerProvider
            // suspendCoroutine runs the block on the calling thread, so join blocks that thread
            // for up to TIMEOUT seconds, and flushResult is resumed whether or not the flush has
            // finished.
            return suspendCoroutine { continuation ->
                val flushResult = loggerProvider.state.processor.flush()
                flushResult.join(TIMEOUT.toLong(), TimeUnit.SECONDS)
                continuation.resume(flushResult)
            }
        }

        /**
         * Builds a log record carrying the application info as attributes.
         *
         * @return The log record builder with the attributes set.
         */
        @JvmStatic
        suspend fun buildLogRecord(parser: ManifestParser): Any {
            val result = parser.getManifest() as ManifestResult
            val logRecordBuilder = result.telemetry.loggerProvider.loggerBuilder("loggerBuilder").build().logRecordBuilder()
            val holder = parser.rootName as AppInfoHolder
            // LinkedHashMap keeps insertion order, so attributes are set on the builder in the
            // order written here, and a fresh random uid makes each record distinct.
            val attributeMap = LinkedHashMap<String, String>()
            attributeMap["log.record.uid"] = UUID.randomUUID().toString()
            val appInfo = holder.appInfo as AppInfo
            Durations.putIfNotNull(attributeMap, "ossdk.app_id", appInfo.appId)
            Durations.putIfNotNull(attributeMap, "ossdk.onesignal_id", appInfo.onesignalId)
            Durations.putIfNotNull(attributeMap, "ossdk.push_subscription_id", appInfo.pushSubscriptionId)
            // app.state, process.uptime and thread.name are set unconditionally, unlike the three
            // ids passed to putIfNotNull.
            attributeMap["app.state"] = appInfo.appState
            attributeMap["process.uptime"] = appInfo.processUptime.toString()
            attributeMap["thread.name"] = appInfo.currentThreadName
            val unmodifiableAttributes = Collections.unmodifiableMap(attributeMap)
            for ((key, value) in unmodifiableAttributes) {
                logRecordBuilder.setAttribute(AttributeKey.create(key, ValueType.STRING), value)
            }
            return logRecordBuilder
        }

        @JvmStatic
        @Throws(FatalLoadException::class)
        fun requireIntAttribute(parser: XmlPullParser, name: String): Int {
            // A missing attribute throws MissingAttributeException, and a value that is not a
            // decimal Int, such as "12a" or one above Int.MAX_VALUE, is rethrown as malformed
            // input.
            val value = parser.getAttributeValue(null, name)
            if (value != null) {
                try {
                    return value.toInt()
                } catch (e: NumberFormatException) {
                    throw FatalLoadException.createForMalformedInput(null, e)
                }
            } else {
                throw MissingAttributeException(name, 0)
            }
        }

        @JvmStatic
        @Throws(FatalLoadException::class)
        fun parseIntAttribute(parser: XmlPullParser, name: String): Int {
            // Returns -1 when the attribute is absent, so an explicit "-1" cannot be told apart
            // from a missing attribute.
            val value = parser.getAttributeValue(null, name)
            if (value != null) {
                try {
                    return value.toInt()
                } catch (e: NumberFormatException) {
                    throw FatalLoadException.createForMalformedInput(null, e)
                }
            } else {
                return -1
            }
        }

        @JvmStatic
        @Throws(FatalLoadException::class)
        fun parseLongAttribute(parser: XmlPullParser, name: String, defaultValue: Long): Long {
            // An absent attribute returns defaultValue, while a present but unparsable one throws
            // instead of falling back.
            val value = parser.getAttributeValue(null, name)
            if (value != null) {
                try {
                    return value.toLong()
                } catch (e: NumberFormatException) {
                    throw FatalLoadException.createForMalformedInput(null, e)
                }
            } else {
                return defaultValue
            }
        }

    }
}
