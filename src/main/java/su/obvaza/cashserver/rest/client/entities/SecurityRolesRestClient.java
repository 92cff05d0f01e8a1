/*
 * Client for the remote security-role resource, keyed by string ids passed through
 * RestInvoker.urlBuild. Reads decode SecurityRole directly. Add and update send a SecurityRoleInfo
 * in which the role's permissions are reduced to their ids. Every call obtains the RestInvoker
 * from the injected manager and performs a single request.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityPermission;
import su.obvaza.cashserver.core.cashregistry.domain.SecurityRole;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.SecurityRoleInfo;

@Component
public class SecurityRolesRestClient {
    private static final String SECURITY_ROLES_URL = "securityRoles";

    @Autowired
    private RestInvokerManager restInvokerManager;

    /**
     * Builds the write payload. The name comes from getRoleName(), and each permission contributes
     * only getId(), in the iteration order of getPermissions().
     */
    private static SecurityRoleInfo convertSecurityRoleToSecurityRoleInfo(final SecurityRole securityRole) {
        SecurityRoleInfo securityRoleInfo = new SecurityRoleInfo();
        securityRoleInfo.setName(securityRole.getRoleName());

        // A fresh list is installed first, so a role with no permissions sends an empty list
        // rather than null. The loop then adds through the getter, so ids reach the payload only
        // if getSecurityPermissionIds() returns this same list. A null permissions collection
        // throws NullPointerException.
        securityRoleInfo.setSecurityPermissionIds(new ArrayList<>());
        for (SecurityPermission securityPermission : securityRole.getPermissions()) {
            securityRoleInfo.getSecurityPermissionIds().add(securityPermission.getId());
        }
        return securityRoleInfo;
    }

    //COUNT
    public Long countSecurityRoles() {
        return restInvokerManager.getRestInvoker().invokeGet(SECURITY_ROLES_URL + "/count", Long.class);
    }

    //EXISTS
    public Boolean existsSecurityRole(final String id) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SECURITY_ROLES_URL + "/{0}/exists", id),
                Boolean.class);
    }

    //GET ALL
    public List<SecurityRole> getSecurityRoles() {
        ParameterizedTypeReference<List<SecurityRole>> returnTypeRef =
                new ParameterizedTypeReference<List<SecurityRole>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(SECURITY_ROLES_URL, returnTypeRef);
    }

    //ADD
    public void addSecurityRole(final SecurityRole securityRole) {
        restInvokerManager.getRestInvoker().invokePost(
                SECURITY_ROLES_URL,
                convertSecurityRoleToSecurityRoleInfo(securityRole));
    }

    //GET
    public SecurityRole getSecurityRole(final String id) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SECURITY_ROLES_URL + "/{0}", id),
                SecurityRole.class);
    }

    //UPDATE
    public void updateSecurityRole(final String id, final SecurityRole securityRole) {
        // The role is addressed by the id argument in the path; the body carries only the name and
        // the permission ids.
        restInvokerManager.getRestInvoker().invokePut(
                RestInvoker.urlBuild(SECURITY_ROLES_URL + "/{0}", id),
                convertSecurityRoleToSecurityRoleInfo(securityRole));
    }

    //REMOVE
    public void removeSecurityRole(final String id) {
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(SECURITY_ROLES_URL + "/{0}", id));
    }
}
