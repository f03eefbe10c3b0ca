/*
 * Maps wire numbers to ObjectType.Kind constants by delegating to forNumber.
 */
package app.detection;

import com.google.protobuf.Internal;

public final class ObjectTypeMap implements Internal.EnumLiteMap {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public final Internal.EnumLite findValueByNumber(int number) {
        return ObjectType.Kind.forNumber(number);
    }
}
