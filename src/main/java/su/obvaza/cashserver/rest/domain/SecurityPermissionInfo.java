/*
 * Lombok data holder that names a security object by id, together with a permission string.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class SecurityPermissionInfo {

    private String securityObjectId;

    private String permission;
}
