/*
 * Lombok data holder for a web user's name, password, rights, cluster, dept code, MySQL login and
 * base prefix, with a builder and both constructors; roles are held as SecurityRole objects.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WebUser {

    private String name;

    private String password;

    private String userRights;

    private String clusterId;

    private String deptCode;

    private String mysqlLogin;

    private String mysqlPassword;

    private String basePrefix;

    private List<SecurityRole> securityRoles;

    private List<String> shopIds;
}
