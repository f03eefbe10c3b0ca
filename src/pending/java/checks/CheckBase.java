/*
 * Shared base for checks that keeps the failure message and a kind number set by subclasses. The
 * member-function check passes kind 0 and the parameter-count checks pass kind 1. Both branches
 * currently behave the same.
 */
package checks;

public abstract class CheckBase implements Check {
    public final int kind;
    public final String message;

    @Override // checks.Check
    public final String explain(tu.f_2 descriptor) {
        switch (this.kind) {
            case 0:
                // Both kinds build the explanation through s0.p_2.i with this check and the
                // descriptor.
                return s0.p_2.i(this, descriptor);
            default:
                return s0.p_2.i(this, descriptor);
        }
    }

    @Override // checks.Check
    public final String getDescription() {
        switch (this.kind) {
            case 0:
                // The description is the constructor's message whatever the kind.
                return this.message;
            default:
                return this.message;
        }
    }

    public CheckBase(String str, int i) {
        this.kind = i;
        this.message = str;
    }
}
