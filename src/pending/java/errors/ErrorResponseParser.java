/*
 * Turns an ErrorResponse payload into an exception object. convert casts its argument and
 * delegates to parseError, which builds the configured exception class through its one-String
 * constructor with the message and then sets errorCode. Every throwable raised along the way,
 * including reflection's checked exceptions, leaves through sneakyThrow unchanged and undeclared.
 */
package errors;

import exceptions.ClientException;
import exceptions.ServiceException;

import responses.ErrorResponse;

public class ErrorResponseParser implements ResponseConverter {
    /**
     * Must have a public constructor taking one String and yield a ServiceException, or the
     * reflective creation or the cast in parseError throws.
     */
    public final Class exceptionClass;

    public ErrorResponseParser() {
        this(ServiceException.class);
    }
    public ErrorResponseParser(Class exceptionClass) {
        this.exceptionClass = exceptionClass;
    }
    public boolean isRetryable(ErrorResponse response) {
        return true;
    }
    public ServiceException parseError(ErrorResponse response) {
        try {
            String message = response.message;
            String errorCode = response.errorCode;

            // Only a payload with both fields null or empty is rejected; one present field is
            // enough, so a code-only response yields an exception with a null message.
            if ((message == null || message.isEmpty()) && (errorCode == null || errorCode.isEmpty())) {
                throw new ClientException("Neither error message nor error code is found in the error response payload.");
            } else {
                ServiceException exceptionObj = (ServiceException) exceptionClass.getConstructor(String.class).newInstance(message);
                exceptionObj.errorCode = errorCode;
                return exceptionObj;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    @Override
    public Object convert(Object response) {
        return parseError((ErrorResponse) response);
    }

    /** Rethrows the given throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
