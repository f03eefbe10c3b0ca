/*
 * A rule on a descriptor: a pass test, an explanation, and a description.
 */
package checks;

public interface Check {
    String explain(kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor descriptor);

    boolean test(kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor descriptor);

    String getDescription();
}
