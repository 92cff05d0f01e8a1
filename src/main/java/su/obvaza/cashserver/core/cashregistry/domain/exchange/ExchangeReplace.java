/*
 * Lombok data holder with a single string key and generated accessors.
 */
package su.obvaza.cashserver.core.cashregistry.domain.exchange;

import lombok.Data;

@Data
public class ExchangeReplace {

    private String key;
}
