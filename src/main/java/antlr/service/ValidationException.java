package antlr.service;

/**
 * Exception that is thrown when we encounter an exception while validating the file.
 */
public class ValidationException extends RuntimeException {
    public ValidationException(String cause) {
        super(cause);
    }
}
