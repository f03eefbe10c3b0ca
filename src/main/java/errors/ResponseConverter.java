/*
 * Single-method contract for turning one response object into another; ErrorResponseParser
 * implements it.
 */
package errors;

public interface ResponseConverter {
  /**
   * <p>Converts the given {@code response} object into its handled form.
   *
   * @param response the response to convert
   */
  Object convert(Object response);
}
