/*
 * Lombok data holder with a single string id and generated accessors.
 */
package su.obvaza.cashserver.core.cashregistry.domain.dictstates;

import lombok.Data;

@Data
public class DictBackOffice {

    private String id;
}
