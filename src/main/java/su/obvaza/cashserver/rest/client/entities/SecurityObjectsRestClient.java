/*
 * Client for the remote security-object resource, with every path relative to "securityObjects".
 * Reads return SecurityObject values decoded from the response. Add and update first flatten a
 * SecurityObject into a SecurityObjectInfo and send that instead of the domain object. Each call
 * fetches the RestInvoker from the injected manager and sends one request.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityObject;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.SecurityObjectInfo;

@Component
public class SecurityObjectsRestClient {
    private static final String SECURITY_OBJECTS_URL = "securityObjects";

    @Autowired
    private RestInvokerManager restInvokerManager;

    /**
     * Public and static so other code can reuse the mapping. It copies id, class and title, and
     * reduces the parent object to its id. A null argument throws NullPointerException.
     */
    public static SecurityObjectInfo convertSecurityObjectToSecurityObjectInfo(final SecurityObject securityObject) {
        SecurityObjectInfo securityObjectInfo = new SecurityObjectInfo();
        securityObjectInfo.setId(securityObject.getId());
        securityObjectInfo.setClazz(securityObject.getClazz());
        securityObjectInfo.setTitle(securityObject.getTitle());
        // An object with no parent leaves parentId unset rather than failing; an object whose
        // parent has id "A" produces parentId "A".
        if (securityObject.getParent() != null) {
            securityObjectInfo.setParentId(securityObject.getParent().getId());
        }
        return securityObjectInfo;
    }

    //COUNT
    public Long countSecurityObjects() {
        return restInvokerManager.getRestInvoker().invokeGet(SECURITY_OBJECTS_URL + "/count", Long.class);
    }

    //EXISTS
    public Boolean existsSecurityObject(final String securityObjectId) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SECURITY_OBJECTS_URL + "/{0}/exists", securityObjectId),
                Boolean.class);
    }

    //GET ALL
    public List<SecurityObject> getSecurityObjects() {
        ParameterizedTypeReference<List<SecurityObject>> returnTypeRef =
                new ParameterizedTypeReference<List<SecurityObject>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(SECURITY_OBJECTS_URL, returnTypeRef);
    }

    public List<SecurityObject> getSecurityObjectsByClass(final String securityObjectClass) {
        ParameterizedTypeReference<List<SecurityObject>> returnTypeRef =
                new ParameterizedTypeReference<List<SecurityObject>>() {};
        // The class string becomes a path segment, so urlBuild fills placeholder {0} to give
        // "securityObjects/class/" followed by the value.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SECURITY_OBJECTS_URL + "/class/{0}", securityObjectClass),
                returnTypeRef);
    }

    public List<SecurityObject> getSecurityObjectsByParentId(final String parentId) {
        ParameterizedTypeReference<List<SecurityObject>> returnTypeRef =
                new ParameterizedTypeReference<List<SecurityObject>>() {};
        // Lists the children of one parent through "/parent/{0}"; this is the same parent id that
        // the converter writes as parentId.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SECURITY_OBJECTS_URL + "/parent/{0}", parentId),
                returnTypeRef);
    }

    //ADD
    public void addSecurityObject(final SecurityObject securityObject) {
        restInvokerManager.getRestInvoker().invokePost(
                SECURITY_OBJECTS_URL,
                convertSecurityObjectToSecurityObjectInfo(securityObject));
    }

    //GET
    public SecurityObject getSecurityObject(final String securityObjectId) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SECURITY_OBJECTS_URL + "/{0}", securityObjectId),
                SecurityObject.class);
    }

    //UPDATE
    public void updateSecurityObject(final String securityObjectId, final SecurityObject securityObject) {
        // The id is sent twice: once in the path and, through the converter, once in the body. The
        // two are not checked against each other here.
        restInvokerManager.getRestInvoker().invokePut(
                RestInvoker.urlBuild(SECURITY_OBJECTS_URL + "/{0}", securityObjectId),
                convertSecurityObjectToSecurityObjectInfo(securityObject));
    }

    //REMOVE
    public void removeSecurityObject(final String id) {
        restInvokerManager.getRestInvoker()
                .invokeDelete(RestInvoker.urlBuild(SECURITY_OBJECTS_URL + "/{0}", id));
    }
}
