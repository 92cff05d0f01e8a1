/*
 * Lombok data holder with a single string id and generated accessors.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

import lombok.Data;

@Data
public class LocalProperty {

    private String id;
}
