/*
 * Unchecked wrapper that carries a lower-level failure as its cause.
 */
package su.obvaza.cashserver.rest.client.exception;

public class RestConnectionExecutorException extends RuntimeException {

    public RestConnectionExecutorException(Throwable cause) {
        super(cause);
    }
}
