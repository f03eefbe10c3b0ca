/*
 * Acts as a one-argument callback whose branch is fixed by mode when it is built. first and second
 * hold the values that branch captured, and the invoke argument supplies the input for each call.
 * Modes 0 and 1 serve log writing: 0 runs a block against a LogFileSink and reports the outcome to
 * a continuation, and 1 appends one LogRecord through the sink's buffered output. The remaining
 * modes turn completion throwables into continuation or queue outcomes, act on a result code, or
 * resolve names, ids or type arguments into return values.
 */
package com.privovan.logging.offline

import app.effects.i0_2
import com.privovan.logging.firehose.LogRecord
import iu.q0_2
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1
import lu.l0_2
import lw.g0_2
import okio.buffer
import okio.sink
import r2.m0_2
import rd.u_2
import vu.t_2
import vu.v_2
import vu.w_2
import vu.x_2
import yv.z_2

/**
 * Single-argument callback whose behaviour is selected by [mode].
 */
class OfflineDispatchFunction(
    val first: Any?,
    val second: Any?,
    val mode: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        // Each branch casts first, second and p to the types it needs, so pairing a mode with
        // values of other types fails with ClassCastException on invoke.
        when (mode) {
            0 -> {
                val sink = p as LogFileSink
                val block = first as Function1<LogFileSink, Any?>
                val r = second as Continuation<Unit>
                // The continuation is resumed with success only after block returns normally. If
                // block throws, the continuation is resumed with that failure and the same
                // throwable still propagates to the caller.
                try { block(sink); r.resumeWith(Result.success(Unit)) } catch (e: Throwable) { r.resumeWith(Result.failure(e)); throw e }
                return Unit
            }
            1 -> {
                val sink = p as LogFileSink
                val tree = first as TimberFileTree
                // When shouldDropLogRecord is true, nothing is written and logRecordCounter stays
                // unchanged.
                if (!tree.shouldDropLogRecord()) {
                    val message = second as LogRecord
                    val writeBlock = av.c_2(message, 2)
                    val file = sink.file
                    // The buffered sink is opened only on the first write and is cached on the
                    // LogFileSink, so later records reuse the same stream.
                    val sink0 = sink.bufferedSink ?: run {
                        // Missing parent directories are created first so the FileOutputStream
                        // below can open a file whose directory does not exist yet.
                        file.parentFile?.mkdirs()
                        file.truncateToLineFeed()
                        // With append set to true, existing content is kept. Writes pass through
                        // an okio buffer and may stay in memory until flushed or closed.
                        val s = FileOutputStream(file, true).sink().buffer()
                        sink.bufferedSink = s
                        s
                    }
                    writeBlock.invoke(sink0)
                    // The counter advances only after writeBlock returns, so a write that throws
                    // is not counted.
                    tree.logRecordCounter.value = tree.logRecordCounter.value + 1
                }
                return Unit
            }
            2 -> {
                val throwable = p as Throwable?
                val continuation = first as u1.i
                // A null throwable means normal completion and passes second's B() value to b(). A
                // CancellationException goes to c() instead of being reported through d() like
                // other failures.
                if (throwable != null) {
                    if (throwable is CancellationException) continuation.c() else continuation.d(throwable)
                } else continuation.b((second as g0_2).B())
                return Unit
            }
            3 -> {
                val throwable = p as Throwable?
                (first as av.c_2).invoke(throwable)
                val message = second as me.a_2
                val newData = message.e as nw.g_2
                newData.j(throwable, false)
                // Fail every update that is still queued.
                while (true) {
                    // Items are taken from k() until it yields null or an nw.n_2, and either one
                    // ends the loop. Each item's b is failed with the throwable, or with a new
                    // CancellationException when the throwable is null.
                    val m = newData.k().let { if (it is nw.n_2) null else it } ?: break
                    (m as m0_2).b.b0(throwable ?: CancellationException("DataStore scope was cancelled before updateData could complete"))
                }
                return Unit
            }
            4 -> {
                val result = p as o.a_2
                val resultCode = result.a
                // Only a result code of -1 is forwarded to i(), together with the Login request
                // code and result.b. Any other code finishes the i0_2 held in second.
                if (resultCode == -1) {
                    (first as u_2).N().i(jd.g_2.Login.toRequestCode(), resultCode, result.b)
                } else {
                    (second as i0_2).finish()
                }
                return Unit
            }
            5 -> {
                val name = p as hv.g_2
                val thisDescriptor = second as vu.p_2
                val it = first as l0_2
                // When first's name equals the requested name, the result is a set holding only
                // first; otherwise it is the union of what v and w return.
                return if (it.getName() == name) setOf(it) else vu.p_2.v(thisDescriptor, name) + vu.p_2.w(thisDescriptor, name)
            }
            6 -> {
                val name = p as hv.g_2
                val c = second as av.f_2
                val thisDescriptor = first as vu.p_2
                val owner = thisDescriptor.n
                // The name is checked against r's set, then s's set, then t's map, and only the
                // first match is used.
                if ((thisDescriptor.r.invoke() as Set<*>).contains(name)) {
                    val finder = (c.b as uu.a_2).b
                    val classId = ov.d_2.f(owner)!!.d(name)
                    val packageFqName = classId.g()
                    // Nested names are joined with '$' as in JVM binary names: package a.b with
                    // Outer.Inner gives a.b.Outer$Inner. When packageFqName.d() is true, no
                    // package prefix is added.
                    val relativeClassName = classId.h().b().replace('.', '$')
                    val klass = bp.j_2.G(if (!packageFqName.d()) packageFqName.b() + "." + relativeClassName else relativeClassName, finder.b as ClassLoader)
                    val outerClassName = if (klass != null) ou.o_2(klass) else null
                    return if (outerClassName != null) vu.j_2(c, owner, outerClassName, null) else null
                } else if ((thisDescriptor.s.invoke() as Set<*>).contains(name)) {
                    val result = buildSet<Any?> { ((c.b as uu.a_2).x as pv.a_2).c(c, owner, name, this) }
                    // No generated class gives null and exactly one gives that class; two or more
                    // raise IllegalStateException through error.
                    return when (result.size) {
                        0 -> null
                        1 -> result.single() as iu.f_2
                        else -> error("Multiple classes with same name are generated: $result")
                    }
                } else {
                    val field = (thisDescriptor.t.invoke() as Map<*, *>)[name] as ou.u_2? ?: return null
                    val components = c.b as uu.a_2
                    val lazyValue = xv.i(components.a as xv.l_2, vu.o_2(thisDescriptor, 2))
                    return lu.r_2.A(components.a, thisDescriptor.n, name, lazyValue, rc.g_2.n(c, field), components.j.b(field))
                }
            }
            7 -> {
                val request = p as t_2
                val c = second as av.f_2
                val components = (c.b as uu.a_2)
                val thisDescriptor = first as x_2
                val packageFragment = thisDescriptor.o
                val classId = hv.b_2(packageFragment.e, request.a)
                var javaClass = request.b
                // A Java class carried by the request is looked up by its own name; without one,
                // the lookup goes by classId.
                val lookup = if (javaClass != null) {
                    val klass = bp.j_2.G(javaClass.c().b(), components.c.b)
                    val binaryClass = if (klass != null) com.bumptech.glide.c_2.c(klass) else null
                    if (binaryClass != null) androidx.media3.exoplayer.video.c_2(binaryClass, 1) else null
                } else {
                    components.c.b(classId, x_2.v(thisDescriptor))
                }
                val binaryClass = lookup?.b as nu.b_2?
                val binaryClassId = if (binaryClass != null) ou.d_2.a(binaryClass.a) else null
                // Deserialization is tried only when no binary class id was found, or when its
                // b.e().d() holds and c is false. Any other id falls through to the final null.
                if (binaryClassId == null || binaryClassId.b.e().d() && !binaryClassId.c) {
                    val result: bd.x_2 = if (binaryClass != null) {
                        // A kind other than CLASS gives w_2 and so null. A CLASS whose data or
                        // descriptor cannot be built gives v_2, and so does having no binary
                        // class.
                        if (binaryClass.b.a != bv.b_2.CLASS) {
                            w_2.a
                        } else {
                            val deserializer = (thisDescriptor.b.b as uu.a_2).d
                            val classData = deserializer.f(binaryClass)
                            val descriptor = if (classData == null) null else deserializer.c().t.a(ou.d_2.a(binaryClass.a), classData)
                            if (descriptor != null) vu.u_2(descriptor) else v_2.a
                        }
                    } else {
                        v_2.a
                    }
                    when (result) {
                        is vu.u_2 -> return result.a
                        is w_2 -> return null
                        is v_2 -> {
                            // On the v_2 path, a missing Java class is recovered by loading the
                            // binary name built from classId through the finder's ClassLoader.
                            if (javaClass == null) {
                                val finder = components.b
                                val packageFqName = classId.g()
                                val relativeClassName = classId.h().b().replace('.', '$')
                                val klass = bp.j_2.G(if (!packageFqName.d()) packageFqName.b() + "." + relativeClassName else relativeClassName, finder.b as ClassLoader)
                                javaClass = if (klass != null) ou.o_2(klass) else null
                            }
                            if (yu.f_2.BINARY == null) {
                                val klass = bp.j_2.G(javaClass!!.c().b(), components.c.b)
                                val binaryFromJavaClass = if (klass != null) com.bumptech.glide.c_2.c(klass) else null
                                val lookupFromJavaClass = if (binaryFromJavaClass != null) androidx.media3.exoplayer.video.c_2(binaryFromJavaClass, 1) else null
                                throw IllegalStateException(
                                    "Couldn't find kotlin binary class for light class created by kotlin binary file\nJavaClass: " + javaClass +
                                        "\nClassId: " + classId +
                                        "\nfindKotlinClass(JavaClass) = " + (lookupFromJavaClass?.b as nu.b_2?) +
                                        "\nfindKotlinClass(ClassId) = " + bd.x_2.k(components.c, classId, x_2.v(thisDescriptor)) + '\n'
                                )
                            }
                            val packageFqName = javaClass?.c()
                            // A descriptor is built from the Java class only when its package name
                            // exists, d() is false for it and its e() matches the fragment's e.
                            if (packageFqName != null && !packageFqName.d() && packageFqName.e() == packageFragment.e) {
                                return vu.j_2(c, packageFragment, javaClass!!, null)
                            }
                            return null
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                return null
            }
            8 -> {
                val name = p as hv.g_2
                val c = first as me.a_2
                val proto = (c.c as Map<*, *>)[name] as cv.t_2?
                return if (proto != null) {
                    val deserializedClass = second as wv.h_2
                    val components = deserializedClass.l.b as uv.k_2
                    lu.r_2.A(components.a, deserializedClass, name, c.e as xv.i,
                        wv.a_2(components.a, cu.i0_2(deserializedClass, proto, 19)), q0_2.j0)
                } else null
            }
            9 -> {
                val id = (p as Number).toInt()
                val extensionRegistry = first as zu.p_2?
                if (extensionRegistry != null) {
                    val registered = extensionRegistry.a.get(id) as zu.d_2?
                    if (registered != null) return registered
                }
                val values = second as Array<zu.d_2>
                // A registry entry for id wins. Otherwise an in-range id indexes the array: with
                // five values, id 4 returns values[4], while 5 or -1 returns zu.d_2.e.
                return if (id >= 0 && id <= values.size - 1) values[id] else zu.d_2.e
            }
            else -> {
                val c = first as v7.b_2
                val components = c.d as av.f_2
                val it = (second as zu.a_2).a
                val proto = p as ju.b_2
                if (proto is vu.f_2) {
                    // A vu.f_2 with g set, or any proto when c.e is TYPE_PARAMETER_BOUNDS, returns
                    // true before the classifier is examined.
                    if (proto.g || c.e == ru.a_2.TYPE_PARAMETER_BOUNDS) return true
                }
                if (it != null) {
                    val classifier = (it as z_2).Q().b()
                    if (classifier != null && fu.h_2.q(classifier) != null) {
                        val arguments = ru.c_2.c(proto, fu.n_2.t)
                        if (arguments != null) {
                            val names = ru.c_2.a(arguments, false)
                            // The result is true only when at least one argument name equals
                            // ju.o_2.TYPE.name.
                            return names.isNotEmpty() && names.any { name -> name as String == ju.o_2.TYPE.name }
                        }
                    }
                }
                return false
            }
        }
    }
}
