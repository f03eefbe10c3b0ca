/*
 * Adapts one of six two-argument operations to a single Function2, chosen by the kind fixed at
 * construction: a reflective method call, a reflective field write, a call into
 * com.onesignal.internal.a_2, a character search, a multi-string search, and an element check that
 * returns a running count. Each branch casts target, t and u to the types it expects, so a kind
 * paired with the wrong arguments fails with ClassCastException at the cast. Both search branches
 * return a pair of match index and match length, or null when nothing matches.
 */
package app.tasks2

import com.squareup.wire.n_2

import ct.p_2

import dt.o_2

import java.lang.reflect.Field
import java.lang.reflect.Method

import jw.r_2

import lw.f1_2
import lw.n1_2
import lw.w_2

import pw.u_2

class ActionDispatcher(
    val target: Any?, // might be Method, Field, etc.
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(t: Any?, u: Any?): Any? =
        when (kind) {
            // The invoked method's own return value is dropped, and the branch always yields
            // p_2.a, as the field write below does.
            0 -> {
                (target as Method).invoke(t as n_2, u)
                p_2.a
            }
            1 -> {
                (target as Field).set(t as n_2, u)
                p_2.a
            }
            2 -> com.onesignal.internal.a_2.a(target as String, t as oo.a_2, u as so.a_2)
            3 -> {
                // Finds the first position at or after startIndex that holds any character of the
                // array, and returns it paired with a length of 1, or null when none occurs.
                val chars = target as CharArray
                val sequence = t as CharSequence
                val startIndex = u as Int
                val index = jw.k_2.R(sequence, chars, startIndex, false)
                if (index < 0) null else ct.h_2(index, 1)
            }
            4 -> {
                val targetStrings = target as List<*>
                val sequence = t as CharSequence
                var startIndex = u as Int
                // a single target element is searched for directly
                val found: ct.h_2<Int, String>? =
                    if (targetStrings.size == 1) {
                        val targetString = o_2.t0(targetStrings) as String
                        val index = jw.k_2.Q(sequence, targetString, startIndex, false, 4)
                        if (index >= 0) ct.h_2(index, targetString) else null
                    } else {
                        // if start index is < 0, then set it to 0
                        startIndex = if (startIndex < 0) 0 else startIndex
                        // Tries every start position from startIndex, advancing by step up to
                        // last, and at each position takes the first candidate in list order that
                        // matches there, so an earlier position beats an earlier list entry.
                        // Example: candidates ["cd", "xc"] over "xxcd" from 0 find nothing at 0
                        // and "xc" at 1, giving (1, "xc").
                        val indices: yt.d_2 = yt.f_2(startIndex, sequence.length, 1)
                        val step = indices.c
                        val last = indices.b
                        var match: ct.h_2<Int, String>? = null
                        // Skips the scan when the progression is empty, for example when
                        // startIndex is already past the end, so the result is null.
                        if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                            while (true) {
                                val item = targetStrings.firstOrNull { candidate ->
                                    candidate as String
                                    // Strings use r_2.C and other CharSequence types use jw.k_2.W;
                                    // both compare candidate.length characters starting at
                                    // startIndex.
                                    if (sequence is String) {
                                        r_2.C(0, startIndex, candidate.length, candidate, sequence, false)
                                    } else {
                                        jw.k_2.W(candidate, 0, sequence, startIndex, candidate.length, false)
                                    }
                                } as String?
                                if (item != null) {
                                    match = ct.h_2(startIndex, item)
                                    break
                                }
                                // Stopping on equality with last keeps the loop inside the
                                // progression instead of stepping past it.
                                if (startIndex == last) {
                                    break
                                }
                                startIndex += step
                            }
                        }
                        match
                    }
                // The matched string is reduced to its length, so this branch returns (index,
                // length) like the character search.
                found?.let { pair ->
                    ct.h_2(
                        pair.a,
                        (pair.b as String).length,
                    )
                }
            }
            else -> // 5
                with(target as u_2) {
                    val index = t as Int
                    val element = u as ht.h_2
                    val key = element.key
                    // currentElement is whatever b holds under the same key, and every outcome
                    // below compares element against it.
                    val currentElement = b.get(key)
                    // Any other key whose element is not the stored one falls to Int.MIN_VALUE as
                    // the mismatch result.
                    when {
                        key === w_2.b -> {
                            currentElement as f1_2?
                            var outgoingChild: f1_2? = element as f1_2
                            // Climbs through parents while the node is an sw.r_2 and not yet
                            // currentElement, so the loop stops at currentElement, at a node of
                            // another type, or at null.
                            while (true) {
                                if (outgoingChild === null) {
                                    break
                                }
                                if (outgoingChild === currentElement || outgoingChild !is sw.r_2) {
                                    break
                                }
                                val node = n1_2.b.get(outgoingChild) as lw.l_2?
                                outgoingChild = node?.parent
                            }
                            // Throws IllegalStateException unless the climb ended exactly on
                            // currentElement, which also passes when both are null.
                            check(outgoingChild === currentElement) {
                                "Flow invariant is violated:\n" +
                                    "\t\tEmission from another coroutine is detected.\n" +
                                    "\t\tChild of $outgoingChild, expected child of $currentElement.\n" +
                                    "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                    "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                            }
                            // A null currentElement leaves the count unchanged; otherwise it grows
                            // by one, so index 3 gives 4.
                            if (currentElement == null) index else index + 1
                        }
                        u === currentElement -> index.inc() // equivalent to (index + 1)
                        else -> Int.MIN_VALUE
                    }
                }
        }
}
