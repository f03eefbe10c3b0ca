/*
 * A rule on a descriptor: a pass test, an explanation, and a description.
 */
package checks;

public interface Check {
    String explain(tu.f_2 descriptor);

    boolean test(tu.f_2 descriptor);

    String getDescription();
}
