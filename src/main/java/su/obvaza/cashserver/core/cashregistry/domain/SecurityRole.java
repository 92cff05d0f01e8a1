/*
 * Lombok data holder that pairs a role name with its list of SecurityPermission objects.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

import java.util.List;

import lombok.Data;

@Data
public class SecurityRole {

    private String roleName;

    private List<SecurityPermission> permissions;
}
