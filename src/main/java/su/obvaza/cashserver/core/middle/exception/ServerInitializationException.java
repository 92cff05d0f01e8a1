package su.obvaza.cashserver.core.middle.exception;

/**
 * Raised when a middle server can't be initialized or deactivated.
 */
public class ServerInitializationException extends Exception {
}
