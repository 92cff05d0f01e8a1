/*
 * Tests the user, web-user and security clients against the same mock server: each stub fixes
 * method, path and body, then one client call is checked. Small builders make the domain objects
 * whose send forms are asserted. These show that roles, permissions and objects are sent as flat
 * info bodies carrying ids, not nested objects, while replies are parsed back into nested domain
 * types. Update calls keep the old key in the path and send the new values in the body.
 */
package su.obvaza.cashserver.rest.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityObject;
import su.obvaza.cashserver.core.cashregistry.domain.SecurityPermission;
import su.obvaza.cashserver.core.cashregistry.domain.SecurityRole;
import su.obvaza.cashserver.core.cashregistry.domain.WebUser;
import su.obvaza.cashserver.rest.client.entities.SecurityObjectsRestClient;
import su.obvaza.cashserver.rest.client.entities.SecurityPermissionsRestClient;
import su.obvaza.cashserver.rest.client.entities.SecurityRolesRestClient;
import su.obvaza.cashserver.rest.client.entities.UsersRestClient;
import su.obvaza.cashserver.rest.client.entities.WebUsersRestClient;
import su.obvaza.cashserver.rest.domain.User;

class UsersAndSecurityTest extends RestClientTestSupport {

    /**
     * Canned list reply whose name fields, mapped in order, match ab().
     */
    private static final String TWO_NAMES = "[{'name':'a'},{'name':'b'}]";

    /**
     * Every user gets password pw, which is why each user body below includes 'password':'pw'.
     */
    private static User user(String name) {
        User user = new User();
        user.setName(name);
        user.setPassword("pw");
        return user;
    }

    /**
     * Each given id becomes a permission holding only that id. With no ids the list is empty, and
     * it is sent as securityPermissionIds [].
     */
    private static SecurityRole role(String name, Integer... permissionIds) {
        SecurityRole role = new SecurityRole();
        role.setRoleName(name);
        role.setPermissions(Arrays.stream(permissionIds).map(id -> {
            SecurityPermission permission = new SecurityPermission();
            permission.setId(id);
            return permission;
        }).toList());
        return role;
    }

    /**
     * The title is T followed by the id, so o1 gets To1. The parent object is sent only as its id
     * in parentId.
     */
    private static SecurityObject object(String id, SecurityObject parent) {
        SecurityObject object = new SecurityObject();
        object.setId(id);
        object.setClazz("page");
        object.setTitle("T" + id);
        object.setParent(parent);
        return object;
    }

    @Test
    void users() {
        UsersRestClient users = rest.getUsersEntity();
        // The login reply parses into a user carrying the cluster id c1.
        stub("POST /login", body("{'name':'u','password':'pw'}"), "{'name':'u','clusterId':'c1'}");
        assertEquals("c1", users.login(user("u")).getClusterId());
        stub("GET /users", TWO_NAMES);
        assertEquals(ab(), map(users.getUsersList(), User::getName));
        stub("GET /users/a", "{'name':'a'}");
        assertEquals("a", users.getUser("a").getName());
        stub("POST /users", body("{'name':'n','password':'pw'}"), "");
        users.addUser(user("n"));
        // The update path has no user name, so the name exists only in the body.
        stub("PUT /users", body("{'name':'m','password':'pw'}"), "");
        users.updateUser(user("m"));
        stub("DELETE /users/a", "");
        users.removeUser("a");
    }

    @Test
    void webUsers() {
        WebUsersRestClient webUsers = rest.getWebUserEntity();
        stub("GET /webUsers/count", "2");
        assertEquals(2L, webUsers.countWebUsers());
        stub("GET /webUsers/a/exists", "false");
        assertFalse(webUsers.existsWebUser("a"));
        // The unpaged list adds withoutSecurityRole=true, and the paged form puts page and size
        // before it.
        stub("GET /webUsers?withoutSecurityRole=true", TWO_NAMES);
        assertEquals(ab(), map(webUsers.getWebUsers(), WebUser::getName));
        stub("GET /webUsers?page=1&size=2&withoutSecurityRole=true", TWO_NAMES);
        assertEquals(ab(), map(webUsers.getWebUsers(1, 2), WebUser::getName));
        stub("GET /webUsers?clusterId=c1", TWO_NAMES);
        assertEquals(ab(), map(webUsers.findByClusterId("c1"), WebUser::getName));
        stub("GET /webUsers?deptCode=d1", TWO_NAMES);
        assertEquals(ab(), map(webUsers.findByDeptCode("d1"), WebUser::getName));
        // Nested roles and shop ids in the reply parse into typed lists on the web user.
        stub("GET /webUsers/a", "{'name':'a','securityRoles':[{'roleName':'R'}],'shopIds':['S1']}");
        WebUser read = webUsers.getWebUser("a");
        assertEquals("R", read.getSecurityRoles().get(0).getRoleName());
        assertEquals(List.of("S1"), read.getShopIds());
        // The password is sent as a path segment after the user name.
        stub("GET /webUsers/a/pw", "{'name':'a'}");
        assertEquals("a", webUsers.getWebUser("a", "pw").getName());

        // Sent as WebUserInfo: roles by name, the null role skipped.
        WebUser user = WebUser.builder().name("a").password("pw").userRights("all").clusterId("c1").deptCode("d1")
                .mysqlLogin("ml").mysqlPassword("mp").basePrefix("bp")
                .securityRoles(Arrays.asList(role("R1"), null, role("R2"))).shopIds(List.of("S1")).build();
        // Every plain field is copied, and roles are reduced to their names R1 and R2.
        String info = "{'name':'a','password':'pw','userRights':'all','clusterId':'c1','deptCode':'d1','mysqlLogin':'ml',"
                + "'mysqlPassword':'mp','basePrefix':'bp','securityRoleIds':['R1','R2'],'shopIds':['S1']}";
        stub("POST /webUsers", body(info), "");
        webUsers.addWebUser(user);
        // The path keeps the old name, old, while the body carries the user a.
        stub("PUT /webUsers/old", body(info), "");
        webUsers.updateWebUser("old", user);
        stub("DELETE /webUsers/a", "");
        webUsers.removeWebUser("a");
    }

    @Test
    void securityRoles() {
        SecurityRolesRestClient roles = rest.getSecurityRoleEntity();
        stub("GET /securityRoles/count", "2");
        assertEquals(2L, roles.countSecurityRoles());
        stub("GET /securityRoles/R/exists", "true");
        assertTrue(roles.existsSecurityRole("R"));
        stub("GET /securityRoles", "[{'roleName':'a'},{'roleName':'b'}]");
        assertEquals(ab(), map(roles.getSecurityRoles(), SecurityRole::getRoleName));
        stub("GET /securityRoles/R", "{'roleName':'R','permissions':[{'id':1},{'id':2}]}");
        assertEquals(List.of(1, 2), map(roles.getSecurityRole("R").getPermissions(), SecurityPermission::getId));
        // The role is sent with its name under name, and permissions shrink to their ids, here 1
        // and 2.
        stub("POST /securityRoles", body("{'name':'R','securityPermissionIds':[1,2]}"), "");
        roles.addSecurityRole(role("R", 1, 2));
        // Path R keeps the old role name while the body renames it to R2.
        stub("PUT /securityRoles/R", body("{'name':'R2','securityPermissionIds':[]}"), "");
        roles.updateSecurityRole("R", role("R2"));
        stub("DELETE /securityRoles/R", "");
        roles.removeSecurityRole("R");
    }

    @Test
    void securityPermissions() {
        SecurityPermissionsRestClient permissions = rest.getSecurityPermissionEntity();
        SecurityPermission permission = new SecurityPermission();
        permission.setId(9);
        permission.setPermission("READ");
        permission.setSecurityObject(object("o1", null));
        stub("GET /securityPermissions/count", "2");
        assertEquals(2L, permissions.countSecurityPermissions());
        stub("GET /securityPermissions/7/exists", "true");
        assertTrue(permissions.existsSecurityPermission(7));
        stub("GET /securityPermissions", "[{'id':1},{'id':2}]");
        assertEquals(List.of(1, 2), map(permissions.getSecurityPermissions(), SecurityPermission::getId));
        stub("GET /securityPermissions/7", "{'id':7,'permission':'READ','securityObject':{'id':'o1'}}");
        assertEquals("o1", permissions.getSecurityPermission(7).getSecurityObject().getId());
        // The permission is sent with its object's id as securityObjectId. Its own id 9 is left
        // out, and the path id 7 names the one to update.
        String info = "{'securityObjectId':'o1','permission':'READ'}";
        stub("POST /securityPermissions", body(info), "");
        permissions.addSecurityPermission(permission);
        stub("PUT /securityPermissions/7", body(info), "");
        permissions.updateSecurityPermission(7, permission);
        stub("DELETE /securityPermissions/7", "");
        permissions.removeSecurityPermission(7);
    }

    @Test
    void securityObjects() {
        SecurityObjectsRestClient objects = rest.getSecurityObjectEntity();
        stub("GET /securityObjects/count", "2");
        assertEquals(2L, objects.countSecurityObjects());
        stub("GET /securityObjects/o1/exists", "true");
        assertTrue(objects.existsSecurityObject("o1"));
        stub("GET /securityObjects", TWO_IDS);
        assertEquals(ab(), map(objects.getSecurityObjects(), SecurityObject::getId));
        stub("GET /securityObjects/class/page", TWO_IDS);
        assertEquals(ab(), map(objects.getSecurityObjectsByClass("page"), SecurityObject::getId));
        stub("GET /securityObjects/parent/o1", TWO_IDS);
        assertEquals(ab(), map(objects.getSecurityObjectsByParentId("o1"), SecurityObject::getId));
        stub("GET /securityObjects/o2", "{'id':'o2','parent':{'id':'o1'}}");
        assertEquals("o1", objects.getSecurityObject("o2").getParent().getId());
        // Without a parent, parentId is sent as null rather than omitted.
        stub("POST /securityObjects", body("{'id':'o1','clazz':'page','title':'To1','parentId':null}"), "");
        objects.addSecurityObject(object("o1", null));
        // The parent's id o1 fills parentId, and the path names the object being updated.
        stub("PUT /securityObjects/o2", body("{'id':'o2','clazz':'page','title':'To2','parentId':'o1'}"), "");
        objects.updateSecurityObject("o2", object("o2", object("o1", null)));
        stub("DELETE /securityObjects/o2", "");
        objects.removeSecurityObject("o2");
    }
}
