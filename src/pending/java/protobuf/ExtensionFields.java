/*
 * Declares twelve protolite extensions that add fields to the metadata message types, and
 * registers them all so that parsing with the registry recognizes those fields. Ten are repeated
 * annotation-message fields, attached to the class, constructor, function, property, value
 * parameter, enum entry, type and type parameter messages. The other two are singular: an int32 on
 * the package message and an argument-value message on the property message. The static fields are
 * built when the class initializes, so registerExtensions always sees them fully built.
 */
package protobuf;

import metadata.AnnotationProto;
import metadata.ArgumentValueProto;
import metadata.ClassProto;
import metadata.ConstructorProto;
import metadata.EnumEntryProto;
import metadata.FunctionProto;
import metadata.PackageProto;
import metadata.PropertyProto;
import metadata.TypeParameterProto;
import metadata.TypeProto;
import metadata.ValueParameterProto;

import protolite.Extension;
import protolite.ExtensionFactory;
import protolite.ExtensionRegistry;
import protolite.FieldType;

public abstract class ExtensionFields {

    /**
     * Singular int32 field 151 on the package message, with 0 passed in the factory's
     * default-value position and no message prototype, since the field is a scalar.
     */
    static public final Extension intExtension =
            ExtensionFactory.newSingularExtension(PackageProto.defaultInstance, 0, null, 151, FieldType.INT32, Integer.class);
    static public final Extension messageExtension =
            ExtensionFactory.newRepeatedExtension(ClassProto.defaultInstance, AnnotationProto.defaultInstance, 150, FieldType.MESSAGE, AnnotationProto.class);
    static public final Extension messageListExtension =
            ExtensionFactory.newRepeatedExtension(ConstructorProto.defaultInstance, AnnotationProto.defaultInstance, 150, FieldType.MESSAGE, AnnotationProto.class);
    static public final Extension nestedExtension =
            ExtensionFactory.newRepeatedExtension(FunctionProto.defaultInstance, AnnotationProto.defaultInstance, 150, FieldType.MESSAGE, AnnotationProto.class);
    static public final Extension enumExtension =
            ExtensionFactory.newRepeatedExtension(PropertyProto.defaultInstance, AnnotationProto.defaultInstance, 150, FieldType.MESSAGE, AnnotationProto.class);
    /**
     * Field numbers must be unique within one containing type. The property message uses 150, 151,
     * 152 and 153 across its four extensions, while 150 can repeat elsewhere because each other
     * use sits on a different message.
     */
    static public final Extension extraExtension =
            ExtensionFactory.newRepeatedExtension(PropertyProto.defaultInstance, AnnotationProto.defaultInstance, 152, FieldType.MESSAGE, AnnotationProto.class);
    static public final Extension stringExtension =
            ExtensionFactory.newRepeatedExtension(ValueParameterProto.defaultInstance, AnnotationProto.defaultInstance, 150, FieldType.MESSAGE, AnnotationProto.class);
    /**
     * Singular message field 151 on the property message, with the argument-value default instance
     * passed both as its default and as its message prototype.
     */
    static public final Extension mapExtension =
            ExtensionFactory.newSingularExtension(PropertyProto.defaultInstance, ArgumentValueProto.defaultInstance, ArgumentValueProto.defaultInstance, 151, FieldType.MESSAGE, ArgumentValueProto.class);
    static public final Extension groupExtension =
            ExtensionFactory.newRepeatedExtension(PropertyProto.defaultInstance, AnnotationProto.defaultInstance, 153, FieldType.MESSAGE, AnnotationProto.class);
    static public final Extension oneofExtension =
            ExtensionFactory.newRepeatedExtension(EnumEntryProto.defaultInstance, AnnotationProto.defaultInstance, 150, FieldType.MESSAGE, AnnotationProto.class);
    static public final Extension repeatedExtension =
            ExtensionFactory.newRepeatedExtension(TypeProto.defaultInstance, AnnotationProto.defaultInstance, 150, FieldType.MESSAGE, AnnotationProto.class);
    static public final Extension packedExtension =
            ExtensionFactory.newRepeatedExtension(TypeParameterProto.defaultInstance, AnnotationProto.defaultInstance, 150, FieldType.MESSAGE, AnnotationProto.class);

    /* Adds every extension declared above to the given registry. */
    static public void registerExtensions(ExtensionRegistry registry) {
        // Each extension must be added once; a field whose extension is left out of the registry
        // is not recognized as that extension when parsing with it.
        registry.add(intExtension);
        registry.add(messageExtension);
        registry.add(messageListExtension);
        registry.add(nestedExtension);
        registry.add(enumExtension);
        registry.add(extraExtension);
        registry.add(groupExtension);
        registry.add(mapExtension);
        registry.add(oneofExtension);
        registry.add(stringExtension);
        registry.add(repeatedExtension);
        registry.add(packedExtension);
    }
}
