/*
 * Checks whether a descriptor has the function kind the message demands. Mode 0 needs field j set,
 * and any other mode accepts j or i_2. Both shared instances pass kind 0 to CheckBase.
 */
package checks;

public final class MemberFunctionCheck extends CheckBase {
    public static final MemberFunctionCheck MEMBER_ONLY = new MemberFunctionCheck("must be a member function", 0);
    public static final MemberFunctionCheck MEMBER_OR_EXTENSION = new MemberFunctionCheck("must be a member or an extension function", 1);
    public final int mode;

    public MemberFunctionCheck(String str, int i) {
        super(str, 0);
        this.mode = i;
    }

    @Override // checks.Check
    public final boolean test(tu.f_2 descriptor) {
        // Any mode other than 0 is treated like mode 1, the member-or-extension rule.
        switch (this.mode) {
            case 0:
                return descriptor.j != null;
            default:
                return descriptor.j != null || descriptor.i_2 != null;
        }
    }
}
