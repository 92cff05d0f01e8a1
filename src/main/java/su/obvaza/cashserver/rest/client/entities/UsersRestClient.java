/*
 * Client for user login and the users resource. Login posts the credentials to the separate login
 * path and returns the WebUser the server answers with. The other methods list, read, add, update
 * and delete users, keyed by username in the path where one is needed.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.WebUser;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.User;

@Component
public class UsersRestClient {

    private static final String USERS_URL = "users";

    @Autowired
    private RestInvokerManager restInvokerManager;


    public WebUser login(User authUser) {

        return restInvokerManager.getRestInvoker().invokePost("login", authUser, WebUser.class);
    }

    public List<User> getUsersList() {

        // The anonymous subclass keeps List<User> available at runtime, so the element type is
        // known when the reply is read.
        ParameterizedTypeReference<List<User>> returnTypeRef = new ParameterizedTypeReference<List<User>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(USERS_URL, returnTypeRef);
    }

    public User getUser(String username) {

        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(USERS_URL + "/{0}", username), User.class);
    }

    public void addUser(User newUser) {

        restInvokerManager.getRestInvoker().invokePost(USERS_URL, newUser);
    }

    public void updateUser(User correctUser) {

        // Unlike getUser and removeUser, the PUT goes to the bare users path, so the username is
        // carried only inside the body.
        restInvokerManager.getRestInvoker().invokePut(USERS_URL, correctUser);
    }

    public void removeUser(String username) {

        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(USERS_URL + "/{0}", username));
    }

}
