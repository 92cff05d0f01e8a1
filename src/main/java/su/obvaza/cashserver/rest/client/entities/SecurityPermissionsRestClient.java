/*
 * Client for the remote security-permission resource, keyed by Integer ids. Unlike the sibling
 * clients it builds paths by plain string concatenation instead of RestInvoker.urlBuild. Writes
 * are sent as a SecurityPermissionInfo produced by a private converter.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityPermission;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.SecurityPermissionInfo;

@Component
public class SecurityPermissionsRestClient {
    private static final String SECURITY_PERMISSIONS_URL = "securityPermissions";

    @Autowired
    private RestInvokerManager restInvokerManager;

    /**
     * Sends only the owning security object's id and the permission value. The permission's own id
     * is not copied, so for update the only id sent is the one in the URL. A permission without a
     * security object throws NullPointerException.
     */
    private static SecurityPermissionInfo convertSecurityPermissionToSecurityPermissionInfo(final SecurityPermission securityPermission) {
        SecurityPermissionInfo securityPermissionInfo = new SecurityPermissionInfo();
        securityPermissionInfo.setSecurityObjectId(securityPermission.getSecurityObject().getId());
        securityPermissionInfo.setPermission(securityPermission.getPermission());
        return securityPermissionInfo;
    }

    //COUNT
    public Long countSecurityPermissions() {
        return restInvokerManager.getRestInvoker().invokeGet(SECURITY_PERMISSIONS_URL + "/count", Long.class);
    }

    //EXISTS
    public Boolean existsSecurityPermission(final Integer id) {
        // The Integer is concatenated directly. Id 5 gives "securityPermissions/5/exists", and a
        // null id yields "securityPermissions/null/exists" rather than an exception.
        return restInvokerManager.getRestInvoker().invokeGet(SECURITY_PERMISSIONS_URL + "/" + id + "/exists", Boolean.class);
    }

    //GET ALL
    public List<SecurityPermission> getSecurityPermissions() {
        ParameterizedTypeReference<List<SecurityPermission>> returnTypeRef =
                new ParameterizedTypeReference<List<SecurityPermission>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(SECURITY_PERMISSIONS_URL, returnTypeRef);
    }

    //ADD
    public void addSecurityPermission(final SecurityPermission securityPermission) {
        restInvokerManager.getRestInvoker().invokePost(
                SECURITY_PERMISSIONS_URL,
                convertSecurityPermissionToSecurityPermissionInfo(securityPermission));
    }

    //GET
    public SecurityPermission getSecurityPermission(final Integer id) {
        // Same concatenation rule as existsSecurityPermission: id 7 requests
        // "securityPermissions/7".
        return restInvokerManager.getRestInvoker().invokeGet(SECURITY_PERMISSIONS_URL + "/" + id, SecurityPermission.class);
    }

    //UPDATE
    public void updateSecurityPermission(final Integer id, final SecurityPermission securityPermission) {
        restInvokerManager.getRestInvoker().invokePut(
                SECURITY_PERMISSIONS_URL + "/" + id,
                convertSecurityPermissionToSecurityPermissionInfo(securityPermission)
        );
    }

    //REMOVE
    public void removeSecurityPermission(final Integer id) {
        // The delete path is concatenated the same way, so a null id is sent as the literal
        // segment "null".
        restInvokerManager.getRestInvoker().invokeDelete(SECURITY_PERMISSIONS_URL + "/" + id);
    }
}
