/*
 * Enum declaring the single constant DICTIONARY, with no fields or methods.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

public enum UnloadElementType {
    DICTIONARY
}
