/*
 * Enum with only CASH, which the tests send as type=CASH in a query.
 */
package su.obvaza.cashserver.rest.domain;

public enum TypeOfQueueInfo {
    CASH
}
