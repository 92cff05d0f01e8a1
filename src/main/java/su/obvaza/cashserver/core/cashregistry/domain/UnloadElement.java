/*
 * Lombok data holder with id and name strings and generated accessors.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

import lombok.Data;

@Data
public class UnloadElement {

    private String id;

    private String name;
}
