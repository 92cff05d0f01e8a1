/*
 * Enum declaring the single constant HAHNDLE, with no fields or methods.
 */
package su.obvaza.cashserver.core;

public enum Owner {
    HAHNDLE
}
