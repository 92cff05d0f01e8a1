/*
 * Maps tag operations onto the remote "tags" resource: counting, existence checks, listing (whole,
 * paged or per cluster), lookup by id or name, and create, update and delete. Every call fetches
 * the current RestInvoker from RestInvokerManager and performs a single request. Create and update
 * return the Tag read from the server's reply, not the object passed in.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.Tag;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class TagsRestClient {

    private static final String TAG_URL = "tags";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public Long countTags() {
        return restInvokerManager.getRestInvoker().invokeGet(TAG_URL + "/count", Long.class);
    }

    public Boolean existsTag(String tagId) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(TAG_URL + "/{0}/exists", tagId),
            Boolean.class);
    }

    public List<Tag> getTags() {
        ParameterizedTypeReference<List<Tag>> returnTypeRef = new ParameterizedTypeReference<List<Tag>>() {
        };
        return restInvokerManager.getRestInvoker().invokeGet(TAG_URL, returnTypeRef);
    }

    /**
     * page and size are ints appended directly without urlBuild, e.g. page 2 and size 50 give
     * "tags?page=2&size=50"; no range check is done here.
     */
    public List<Tag> getTags(int page, int size) {
        ParameterizedTypeReference<List<Tag>> returnTypeRef = new ParameterizedTypeReference<List<Tag>>() {
        };
        return restInvokerManager.getRestInvoker().invokeGet(TAG_URL + "?page=" + page + "&size=" + size,
            returnTypeRef);
    }

    public List<Tag> getTags(String clusterId) {
        ParameterizedTypeReference<List<Tag>> returnTypeRef = new ParameterizedTypeReference<List<Tag>>() {
        };

        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(TAG_URL + "?clusterId={0}", clusterId),
            returnTypeRef);
    }

    public Tag getTag(String tagId) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(TAG_URL + "/{0}", tagId),
            Tag.class);
    }

    /**
     * Uses a separate name/ segment, so lookups by name and by id hit distinct paths.
     */
    public Tag getTagByName(String name) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(TAG_URL + "/name/{0}", name),
            Tag.class);
    }

    /**
     * Returns the Tag deserialized from the reply rather than the argument, so callers see the
     * stored state as the server reports it.
     */
    public Tag addTag(Tag tag) {
        return restInvokerManager.getRestInvoker().invokePost(TAG_URL, tag, Tag.class);
    }

    public Tag updateTag(String tagId, Tag tag) {
        return restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(TAG_URL + "/{0}", tagId), tag,
            Tag.class);
    }

    public void removeTag(String tagId) {
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(TAG_URL + "/{0}", tagId));
    }
}
