/*
 * Lombok data holder that gives a role name and its permissions as integer ids.
 */
package su.obvaza.cashserver.rest.domain;

import java.util.List;

import lombok.Data;

@Data
public class SecurityRoleInfo {

    private String name;

    private List<Integer> securityPermissionIds;
}
