/*
 * Lombok data holder with a single string name and generated accessors.
 */
package su.obvaza.cashserver.core.cashregistry.domain.exchange;

import lombok.Data;

@Data
public class ExchangeParam {

    private String name;
}
