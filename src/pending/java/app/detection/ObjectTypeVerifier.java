/*
 * Lets the protobuf runtime check whether an enum number is a known ObjectType.Kind value.
 */
package app.detection;

import com.google.protobuf.Internal;

public final class ObjectTypeVerifier implements Internal.EnumVerifier {
    public static final ObjectTypeVerifier INSTANCE = new ObjectTypeVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int number) {
        // A number counts as in range only when forNumber maps it to a constant.
        return ObjectType.Kind.forNumber(number) != null;
    }
}
