/*
 * Checks that a descriptor's E() list is empty (allowEmpty 0) or has exactly one entry (any other
 * value). The two shared instances cover these cases.
 */
package checks;

public final class ValueParameterCountCheck extends CheckBase {
    public static final ValueParameterCountCheck NO_VALUE_PARAMETERS = new ValueParameterCountCheck("must have no value parameters", 0);
    public static final ValueParameterCountCheck SINGLE_VALUE_PARAMETER = new ValueParameterCountCheck("must have a single value parameter", 1);
    public final int allowEmpty;

    public ValueParameterCountCheck(String str, int i) {
        super(str, 1);
        this.allowEmpty = i;
    }

    @Override // checks.Check
    public final boolean test(tu.f_2 descriptor) {
        switch (this.allowEmpty) {
            case 0:
                return descriptor.E().isEmpty();
            default:
                return descriptor.E().size() == 1;
        }
    }
}
