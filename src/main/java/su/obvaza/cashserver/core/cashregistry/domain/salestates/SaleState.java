/*
 * Enum declaring the single constant LOADED, with no fields or methods.
 */
package su.obvaza.cashserver.core.cashregistry.domain.salestates;

public enum SaleState {
    LOADED
}
