/*
 * Declares a code and message plus a test of whether a given pair matches.
 */
package errors;

public abstract class StatusReporter {
    public abstract boolean matches(int code, String message);

    public abstract int getCode();

    public abstract String getMessage();
}
