/*
 * Checks how many value parameters a descriptor's E() list holds. The field named allowEmpty
 * actually picks the rule: 0 means at least count, and 1 means exactly count.
 */
package checks;

public final class MinValueParametersCheck extends CheckBase {
    public final int allowEmpty;
    public final int count;

    public MinValueParametersCheck(int i) {
        // The plural s is added only when i is over 1, so for i of 1 the message keeps the
        // singular suffix.
        super(unnamed.MathUtils.buildFromInt(i, "must have at least ", " value parameter").append(i > 1 ? "s" : "").toString(), 1);
        this.allowEmpty = 0;
        this.count = i;
    }

    @Override // checks.Check
    public final boolean test(tu.f_2 descriptor) {
        switch (this.allowEmpty) {
            case 0:
                return descriptor.E().size() >= this.count;
            default:
                return descriptor.E().size() == this.count;
        }
    }

    /**
     * Fixed form requiring exactly two value parameters, chosen by setting allowEmpty to 1.
     */
    public MinValueParametersCheck() {
        super("must have exactly 2 value parameters", 1);
        this.allowEmpty = 1;
        this.count = 2;
    }
}
