/*
 * Lombok data holder with a single string id and generated accessors.
 */
package su.obvaza.cashserver.core.cashregistry.domain.salestates;

import lombok.Data;

@Data
public class SaleBackOffice {

    private String id;
}
