/*
 * Enum declaring the single constant INNER, with no fields or methods.
 */
package su.obvaza.cashserver.core;

public enum DBType {
    INNER
}
