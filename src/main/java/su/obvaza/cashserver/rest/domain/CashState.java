/*
 * Enum declaring the single constant ONLINE, with no fields or methods.
 */
package su.obvaza.cashserver.rest.domain;

public enum CashState {
    ONLINE
}
