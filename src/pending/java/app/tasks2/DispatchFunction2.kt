/*
 * Picks one two-argument operation by an integer kind. Most branches are fold steps, where p0 is
 * the accumulator and p1 the next ht.h_2 element, and the returned value becomes the next
 * accumulator. These steps rebuild a context without duplicate keys, count or find x1_2 elements,
 * join elements into text, or update thread context while logging each change into arrays.
 */
package app.tasks2

import android.content.Context
import lw.s
import lw.x1_2
import sw.y_2

class DispatchFunction2(val kind: Int) : Function2<Any?, Any?, Any?> {

  /**
   * source is not stored, so this constructor always builds kind 0.
   */
  constructor(source: com.squareup.wire.h0_2) : this(0)

  override fun invoke(p0: Any?, p1: Any?): Any? = when (kind) {
    // After reading e, this branch always throws NullPointerException and never returns a value.
    0 -> {
      val p0 = p0 as com.squareup.wire.n_2
      (p0 as com.squareup.wire.k_2).e
      throw NullPointerException()
    }
    1 -> { com.onesignal.internal.g_2.i(p0 as Context, p1 as xn.c_2) }
    2 -> {
       // For example, "" then A then B gives "A, B".
       val acc = p0 as String 
       val element = p1 as ht.h_2
       if (acc.isEmpty()) element.toString() else "$acc, $element"
    }
    3 -> {
       val left = p0 as ht.j_2
       val element = p1 as ht.h_2
       // The element's key is removed first so that an older element with the same key is
       // replaced. If only ht.k_2.a remains, the element stands alone.
       val minusKey = left.minusKey(element.key)
       if (minusKey === ht.k_2.a) {
           element 
       } else {
          // an interceptor found in the remaining context is placed in front of the combined elements
          val interceptor = minusKey.get(ht.f_2.a) as ht.g_2?
          if (interceptor == null) {
              ht.d_2(element, minusKey)
          } else {
              // The interceptor is taken out of the remainder before rebuilding, so it is not held
              // twice.
              val newLeft = minusKey.minusKey(ht.f_2.a)
              if (newLeft === ht.k_2.a) {
                  ht.d_2(interceptor, element)
              } else {
                  ht.d_2(interceptor, ht.d_2(element, newLeft))
              }
          }
       }
    }
    // This OR sticks, so once any element is an s the accumulator stays true.
    4 -> { (p0 as Boolean).or((p1 as ht.h_2 is s)) }
    5 -> {
      val context = p0 as ht.j_2
      val element = p1 as ht.h_2
      // s elements are added as copyForChild() copies, and all other elements are added unchanged.
      if (element is s) context.plus(element.copyForChild()) else context.plus(element)
    }
    // Kinds 6 to 14 pass the Long, with fixed 0, false and 6, to the o9 function for that type.
    6 -> { o9.a_2.a(p0 as o9.a_2, p1 as Long, 0, false, 6) }
    7 -> { o9.f_2.b(p0 as o9.f_2, p1 as Long, 0, false, 6) }
    8 -> { o9.b_2.a(p0 as o9.b_2, p1 as Long, 0, false, 6) }
    9 -> { o9.l_2.a(p0 as o9.l_2, p1 as Long, 0, false, 6) }
    10 -> { o9.k_2.a(p0 as o9.k_2, p1 as Long, 0, false, 6) }
    11 -> { o9.c_2.b(p0 as o9.c_2, p1 as Long, 0, false, 6) }
    12 -> { o9.e_2.a(p0 as o9.e_2, p1 as Long, 0, false, 6) }
    13 -> { o9.m_2.a(p0 as o9.m_2, p1 as Long, 0, false, 6) }
    14 -> { o9.g_2.a(p0 as o9.g_2, p1 as Long, 0, false, 6) }
    15 -> { (p0 as Int).plus((1 as Int)) }
    16 -> {
      val element = p1 as ht.h_2
      if (element is x1_2) {
        // A null or non-Int accumulator counts as 1, so the first x1_2 gives 2. An accumulator of
        // 0 returns the element itself.
        val count = p0 as? Int ?: 1
        if (count == 0) element else count + 1
      } else {
        p0
      }
    }
    // A non-null accumulator wins; otherwise p1 is kept when it is an x1_2, else the result is
    // null.
    17 -> { (p0 as x1_2? ?: if ((p1 as ht.h_2) is x1_2) p1 as x1_2 else null) }
    else -> {
      val countAll = p0 as y_2
      val element = p1 as ht.h_2
      val threadContextElement = element as? x1_2
      if (threadContextElement != null) {
        val oldValue = threadContextElement.updateThreadContext(countAll.a)
        // Slot d stores the old value in b and the element in c, then d advances. For example, two
        // x1_2 elements fill slots 0 and 1 and leave d at 2, and b and c must have room for every
        // such element.
        countAll.b[countAll.d] = oldValue
        countAll.c[countAll.d] = threadContextElement
        countAll.d = countAll.d + 1
        countAll
      } else {
        countAll
      }
    }
  }
}
