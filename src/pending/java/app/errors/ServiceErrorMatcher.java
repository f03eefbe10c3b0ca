/*
 * Decides whether an ErrorResponse carries one particular service error code, chosen by an integer
 * kind that is fixed when the matcher is built. matches compares the response's errorCode with the
 * single string for that kind, while mapError and apply switch on the same kind and pass the
 * response on to the ErrorMapper base. A caller therefore picks the error code once, through the
 * constructor, and every later call on that instance uses it.
 */
package app.errors;

import mapping.ErrorMapper;
import response.ErrorResponse;
import service.ServiceException;

public final class ServiceErrorMatcher extends ErrorMapper {
    // Selects the service error code this matcher accepts.
    public final int kind;

    /**
     * Stores kind after the base constructor receives dataClass; kind is final, so one instance
     * keeps testing the same error code for its whole life.
     */
    public ServiceErrorMatcher(Class dataClass, int kind) {
        super(dataClass);
        this.kind = kind;
    }

    @Override
    public final boolean matches(ErrorResponse error) {
        // The test is String.equals called on errorCode, so it is exact and case-sensitive, and a
        // response whose errorCode is null throws NullPointerException instead of returning false;
        // for example kind 4 accepts only "DeveloperUserAlreadyRegisteredException".
        switch (this.kind) {
            case 0:
                return error.errorCode.equals("InvalidArgumentException");
            // Kinds 1 and 12 both accept "ResourceNotFoundException", so a response with that code
            // is matched by matchers of either kind.
            case 1:
                return error.errorCode.equals("ResourceNotFoundException");
            case 2:
                return error.errorCode.equals("ServiceUnavailableException");
            case 3:
                return error.errorCode.equals("ConcurrentModificationException");
            case 4:
                return error.errorCode.equals("DeveloperUserAlreadyRegisteredException");
            case 5:
                return error.errorCode.equals("ExternalServiceException");
            case 6:
                return error.errorCode.equals("InternalErrorException");
            case 7:
                return error.errorCode.equals("InvalidIdentityPoolConfigurationException");
            case 8:
                return error.errorCode.equals("InvalidParameterException");
            case 9:
                return error.errorCode.equals("LimitExceededException");
            case 10:
                return error.errorCode.equals("NotAuthorizedException");
            case 11:
                return error.errorCode.equals("ResourceConflictException");
            case 12:
                return error.errorCode.equals("ResourceNotFoundException");
            // Every kind outside 0 to 12, such as 13 or -1, lands here and accepts only
            // "TooManyRequestsException".
            default:
                return error.errorCode.equals("TooManyRequestsException");
        }
    }

    @Override
    public final ServiceException mapError(ErrorResponse error) {
        // Every branch, the default included, first passes the response to the base
        // ErrorMapper.mapError, using the same kind numbering as matches.
        switch (this.kind) {
            case 0:
                super.mapError(error);
                throw new ClassCastException();
            case 1:
                super.mapError(error);
                throw new ClassCastException();
            case 2:
                super.mapError(error);
                throw new ClassCastException();
            case 3:
                super.mapError(error);
                throw new ClassCastException();
            case 4:
                super.mapError(error);
                throw new ClassCastException();
            case 5:
                super.mapError(error);
                throw new ClassCastException();
            case 6:
                super.mapError(error);
                throw new ClassCastException();
            case 7:
                super.mapError(error);
                throw new ClassCastException();
            case 8:
                super.mapError(error);
                throw new ClassCastException();
            case 9:
                super.mapError(error);
                throw new ClassCastException();
            case 10:
                super.mapError(error);
                throw new ClassCastException();
            case 11:
                super.mapError(error);
                throw new ClassCastException();
            case 12:
                super.mapError(error);
                throw new ClassCastException();
            default:
                super.mapError(error);
                throw new ClassCastException();
        }
    }

    @Override
    public final Object apply(Object obj) {
        // The argument is cast to ErrorResponse before mapError runs, so an object of another type
        // fails with ClassCastException at the cast; a null argument passes the cast and reaches
        // mapError.
        switch (this.kind) {
            case 0:
                mapError((ErrorResponse) obj);
                throw null;
            case 1:
                mapError((ErrorResponse) obj);
                throw null;
            case 2:
                mapError((ErrorResponse) obj);
                throw null;
            case 3:
                mapError((ErrorResponse) obj);
                throw null;
            case 4:
                mapError((ErrorResponse) obj);
                throw null;
            case 5:
                mapError((ErrorResponse) obj);
                throw null;
            case 6:
                mapError((ErrorResponse) obj);
                throw null;
            case 7:
                mapError((ErrorResponse) obj);
                throw null;
            case 8:
                mapError((ErrorResponse) obj);
                throw null;
            case 9:
                mapError((ErrorResponse) obj);
                throw null;
            case 10:
                mapError((ErrorResponse) obj);
                throw null;
            case 11:
                mapError((ErrorResponse) obj);
                throw null;
            case 12:
                mapError((ErrorResponse) obj);
                throw null;
            default:
                mapError((ErrorResponse) obj);
                throw null;
        }
    }
}
