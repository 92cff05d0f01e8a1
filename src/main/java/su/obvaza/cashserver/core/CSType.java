/*
 * Enum with the two constants CS and CCS, and no fields or behaviour.
 */
package su.obvaza.cashserver.core;

public enum CSType {
    CS, CCS
}
