/*
 * Holds two private conversion lambdas: one builds a Permission from a string through a g2_2
 * builder, the other maps a Permission through its b field.
 */
package permission

import androidx.health.platform.client.permission.Permission
import androidx.health.platform.client.proto.g2_2

/**
 * Conversions to and from [Permission].
 */
internal object PermissionConverter {
    private val FROM_STRING: (String) -> Permission = {
        val builder = g2_2.r()
        builder.c()
        g2_2.p(builder.b, it)
        Permission(builder.a())
    }

    private val TO_PROTO = { permission: Permission -> permission.b.q() }
}
