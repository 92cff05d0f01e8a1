/*
 * Client for the groups resource, which holds GroupInfo records. It offers a count, an existence
 * check, lists of all groups, root groups or groups filtered by groupId, and create, read, update
 * and delete by id. Each call builds a relative URL under groups and sends one request through the
 * invoker the manager supplies at that moment.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.GroupInfo;

@Component
public class GroupsRestClient {

    private static final String GROUP_URL = "groups";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public Long countGroups() {
        return restInvokerManager.getRestInvoker().invokeGet(
                GROUP_URL + "/count", Long.class);
    }

    public Boolean existsGroup(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(GROUP_URL + "/{0}/exists", id), Boolean.class);
    }

    public List<GroupInfo> getGroups() {
        ParameterizedTypeReference<List<GroupInfo>> returnTypeRef
                = new ParameterizedTypeReference<List<GroupInfo>>() {};
        // The ParameterizedTypeReference keeps the List<GroupInfo> element type, so Spring decodes
        // each entry as a GroupInfo.
        return restInvokerManager.getRestInvoker().invokeGet(
                GROUP_URL, returnTypeRef);
    }

    public List<GroupInfo> getRootGroups() {
        ParameterizedTypeReference<List<GroupInfo>> returnTypeRef
                = new ParameterizedTypeReference<List<GroupInfo>>() {};
        // Root groups are selected by the fixed rootGroups=true query flag on the same collection
        // URL that getGroups uses.
        return restInvokerManager.getRestInvoker().invokeGet(
                GROUP_URL + "?rootGroups=true", returnTypeRef);
    }

    public List<GroupInfo> getGroupsByGroupCode(String groupId) {
        ParameterizedTypeReference<List<GroupInfo>> returnTypeRef
                = new ParameterizedTypeReference<List<GroupInfo>>() {};
        // The argument fills the groupId query parameter, so id "g1" gives groups?groupId=g1;
        // getGroup instead puts the id in the path and returns a single record.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(GROUP_URL + "?groupId={0}", groupId), returnTypeRef);
    }

    public void addGroup(GroupInfo groupInfo) {
        // The POST reply is not read, so nothing from the server's response reaches the caller;
        // fetch the group afterwards if its stored form is needed.
        restInvokerManager.getRestInvoker().invokePost(GROUP_URL, groupInfo);
    }

    public GroupInfo getGroup(String groupId) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(GROUP_URL + "/{0}", groupId), GroupInfo.class);
    }

    public void updateGroup(String id, GroupInfo groupInfo) {
        // Sends the whole GroupInfo as the PUT body under the id's path and ignores the reply.
        restInvokerManager.getRestInvoker().invokePut(
                RestInvoker.urlBuild(GROUP_URL + "/{0}", id), groupInfo);
    }

    public void removeGroup(String id) {
        restInvokerManager.getRestInvoker().invokeDelete(
                RestInvoker.urlBuild(GROUP_URL + "/{0}", id));
    }
}
