/*
 * Enum declaring the single constant LOG, with no fields or methods.
 */
package su.obvaza.cashserver.rest.domain;

public enum ShopDiagnosticType {
    LOG
}
