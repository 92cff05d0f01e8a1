/*
 * Client for the remote web user resource. Each call builds a path under "webUsers", takes the
 * current RestInvoker from the manager and sends one request. Reads return WebUser objects as the
 * server sends them. Writes go through convertWebUserToWebUserInfo, so POST and PUT bodies are
 * WebUserInfo objects that carry role names instead of SecurityRole objects. Both unfiltered list
 * reads ask the server to leave security roles out.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityRole;
import su.obvaza.cashserver.core.cashregistry.domain.WebUser;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.WebUserInfo;

@Component
public class WebUsersRestClient {

    private static final String WEB_USERS_URL = "webUsers";

    @Autowired
    private RestInvokerManager restInvokerManager;

    /**
     * Builds the wire form of a user for addWebUser and updateWebUser. The plain fields and
     * shopIds are passed straight across, and the SecurityRole collection is flattened into a list
     * of role names. webUser and its role collection must be non-null, because the for-each loop
     * throws NullPointerException on a null collection.
     */
    private static WebUserInfo convertWebUserToWebUserInfo(WebUser webUser) {

        WebUserInfo webUserInfo = new WebUserInfo();

        // Заполняем все базовые простые поля объекта
        webUserInfo.setName(webUser.getName());
        webUserInfo.setPassword(webUser.getPassword());
        webUserInfo.setUserRights(webUser.getUserRights());
        webUserInfo.setClusterId(webUser.getClusterId());
        webUserInfo.setDeptCode(webUser.getDeptCode());
        webUserInfo.setMysqlLogin(webUser.getMysqlLogin());
        webUserInfo.setMysqlPassword(webUser.getMysqlPassword());
        webUserInfo.setBasePrefix(webUser.getBasePrefix());

        // Set before the loop so that getSecurityRoleIds() has a list for the loop to add to.
        webUserInfo.setSecurityRoleIds(new ArrayList<>());

        for (SecurityRole role : webUser.getSecurityRoles()) {
            // Null entries in the role collection are skipped instead of becoming null ids, so
            // roles named "admin", null and "cashier" yield ["admin", "cashier"].
            if (role != null) {
                webUserInfo.getSecurityRoleIds().add(
                        role.getRoleName());
            }
        }

        webUserInfo.setShopIds(webUser.getShopIds());

        return webUserInfo;
    }

    public Long countWebUsers() {
        return restInvokerManager.getRestInvoker().invokeGet(
                WEB_USERS_URL+"/count",
                Long.class
        );
    }

    public Boolean existsWebUser(String name) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(WEB_USERS_URL+"/{0}/exists",name),
                Boolean.class
        );
    }

    /**
     * withoutSecurityRole=true is sent on both the unpaged and the paged list reads;
     * findByClusterId and findByDeptCode leave it out.
     */
    public List<WebUser> getWebUsers() {
        ParameterizedTypeReference<List<WebUser>> returnTypeRef = new ParameterizedTypeReference<List<WebUser>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                WEB_USERS_URL+"?withoutSecurityRole=true",
                returnTypeRef
        );
    }

    /**
     * Example: page 0 and size 20 give "webUsers?page=0&size=20&withoutSecurityRole=true".
     */
    public List<WebUser> getWebUsers(int page, int size) {
        ParameterizedTypeReference<List<WebUser>> returnTypeRef = new ParameterizedTypeReference<List<WebUser>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                WEB_USERS_URL+"?page="+page+"&size="+size+"&withoutSecurityRole=true",
                returnTypeRef
        );
    }

    /**
     * The user is converted first, so the server receives role names rather than role objects.
     */
    public void addWebUser(WebUser webUser) {
        restInvokerManager.getRestInvoker().invokePost(
                WEB_USERS_URL,
                convertWebUserToWebUserInfo(webUser)
        );
    }

    public WebUser getWebUser(String name) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(WEB_USERS_URL+"/{0}",name),
                WebUser.class
        );
    }

    /**
     * name and password fill {0} and {1} in that order, so both travel as path segments of the
     * GET.
     */
    public WebUser getWebUser(String name, String password) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(WEB_USERS_URL+"/{0}/{1}",name,password),
                WebUser.class
        );
    }

    public List<WebUser> findByClusterId(String clusterId) {
        ParameterizedTypeReference<List<WebUser>> returnTypeRef = new ParameterizedTypeReference<List<WebUser>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(WEB_USERS_URL+"?clusterId={0}",clusterId),
                returnTypeRef
        );
    }

    /**
     * The target is chosen by the name argument. The name field inside the converted body is sent
     * separately and is not compared with it here.
     */
    public void updateWebUser(String name, WebUser webUser) {
        restInvokerManager.getRestInvoker().invokePut(
                RestInvoker.urlBuild(WEB_USERS_URL+"/{0}",name),
                convertWebUserToWebUserInfo(webUser)
        );
    }

    /**
     * DELETE on "webUsers/{name}"; nothing is read back.
     */
    public void removeWebUser(String name) {
        restInvokerManager.getRestInvoker().invokeDelete(
                RestInvoker.urlBuild(WEB_USERS_URL+"/{0}",name)
        );
    }

    public List<WebUser> findByDeptCode(String code) {
        ParameterizedTypeReference<List<WebUser>> returnTypeRef = new ParameterizedTypeReference<List<WebUser>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(WEB_USERS_URL+"?deptCode={0}",code),
                returnTypeRef
        );
    }
}
