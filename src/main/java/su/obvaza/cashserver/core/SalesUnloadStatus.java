/*
 * Enum declaring the single constant STARTED, with no fields or methods.
 */
package su.obvaza.cashserver.core;

public enum SalesUnloadStatus {
    STARTED
}
