/*
 * Lombok data holder that links an integer id and a permission string to a SecurityObject.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

import lombok.Data;

@Data
public class SecurityPermission {

    private Integer id;

    private String permission;

    private SecurityObject securityObject;
}
