/*
 * Holds two private conversion lambdas: one builds a Permission from a string through a
 * PermissionProto.Permission builder, the other maps a Permission to its proto's permission string.
 */
package permission

import androidx.health.platform.client.permission.Permission
import androidx.health.platform.client.proto.PermissionProto

/**
 * Conversions to and from [Permission].
 */
internal object PermissionConverter {
    private val FROM_STRING: (String) -> Permission = {
        val builder = PermissionProto.Permission.newBuilder()
        builder.setPermission(it)
        Permission(builder.build())
    }

    private val TO_PROTO = { permission: Permission -> permission.proto.permission }
}
