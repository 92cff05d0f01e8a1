/*
 * Lombok data holder with a string id, plus a nested TargetType enum holding only CASH.
 */
package su.obvaza.cashserver.core.cashregistry.domain.exchange;

import lombok.Data;

@Data
public class ExchangeType {

    private String id;

    public enum TargetType {
        CASH
    }
}
