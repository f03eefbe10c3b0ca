/*
 * Stand-in for MediaPipe's ProtoUtil: the registry of protobuf type names that graphs use for
 * proto packets. A class keeps the first name it is registered under.
 */
package com.google.mediapipe.framework

object ProtoUtil {
    private val typeNames = HashMap<Class<*>, String>()

    @JvmStatic
    fun registerTypeName(clazz: Class<*>, typeName: String) = synchronized(typeNames) {
        val existing = typeNames[clazz]
        if (existing != null && existing != typeName) {
            throw MediaPipeException(
                MediaPipeException.StatusCode.ALREADY_EXISTS.ordinal,
                "Protobuf type name: $typeName conflicts with: $existing"
            )
        }
        typeNames[clazz] = typeName
    }

    @JvmStatic
    fun getTypeName(clazz: Class<*>): String? = synchronized(typeNames) { typeNames[clazz] }
}
