/*
 * Lombok data holder with a single string id and generated accessors.
 */
package su.obvaza.cashserver.core.cashregistry.domain.exchange;

import lombok.Data;

@Data
public class ExchangeTypeId {

    private String id;
}
