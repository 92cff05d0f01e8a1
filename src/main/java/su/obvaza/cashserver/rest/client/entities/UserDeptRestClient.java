/*
 * Client for the userDepts resource, which addresses each department by its code in the path. It
 * mirrors the unload element client with count, exists, full and paged lists, and create, read,
 * update and delete, each as one call through the invoker the manager returns.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.UserDept;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class UserDeptRestClient {

    private static final String USER_DEPT_URL = "userDepts";

    @Autowired
    private RestInvokerManager restInvokerManager;


    public Long countUserDepts() {

        return restInvokerManager.getRestInvoker().invokeGet(USER_DEPT_URL + "/count", Long.class);
    }

    public Boolean existsUserDept(String code) {

        // RestInvoker.urlBuild puts the code into {0}, giving userDepts, then the code, then
        // /exists.
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(USER_DEPT_URL + "/{0}/exists", code),
                Boolean.class);
    }

    public List<UserDept> getUserDepts() {

        ParameterizedTypeReference<List<UserDept>> returnTypeRef = new ParameterizedTypeReference<List<UserDept>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(USER_DEPT_URL, returnTypeRef);
    }

    public List<UserDept> getUserDepts(int page, int size) {

        ParameterizedTypeReference<List<UserDept>> returnTypeRef = new ParameterizedTypeReference<List<UserDept>>() {};
        // Page and size are appended unchecked; for example, page 0 and size 20 give
        // userDepts?page=0&size=20.
        return restInvokerManager.getRestInvoker().invokeGet(USER_DEPT_URL + "?page=" + page + "&size=" + size, returnTypeRef);
    }

    public void addUserDept(UserDept userDept) {

        restInvokerManager.getRestInvoker().invokePost(USER_DEPT_URL, userDept);
    }

    public UserDept getUserDept(String code) {

        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(USER_DEPT_URL + "/{0}", code),
                UserDept.class);
    }

    public void updateUserDept(String code, UserDept userDept) {

        // The path carries the code passed here, alongside the department sent as the body.
        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(USER_DEPT_URL + "/{0}", code), userDept);
    }

    public void removeUserDept(String code) {

        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(USER_DEPT_URL + "/{0}", code));
    }

}
