/*
 * Lombok data holder with code and name strings and generated accessors.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

import lombok.Data;

@Data
public class ShopLabel {

    private String code;

    private String name;
}
