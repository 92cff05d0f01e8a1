/*
 * Flat form of WebUser with the same user fields, but with roles given as string ids rather than
 * SecurityRole objects.
 */
package su.obvaza.cashserver.rest.domain;

import java.util.List;

import lombok.Data;

@Data
public class WebUserInfo {

    private String name;

    private String password;

    private String userRights;

    private String clusterId;

    private String deptCode;

    private String mysqlLogin;

    private String mysqlPassword;

    private String basePrefix;

    private List<String> securityRoleIds;

    private List<String> shopIds;
}
