/*
 * Thin client for the server's unloadElements resource, covering counting, existence checks,
 * listing with optional paging or type or unloader filters, and create, read, update and delete by
 * id. Each method fetches the current RestInvoker from the injected manager and issues one HTTP
 * call. List reads pass a ParameterizedTypeReference so the generic element type survives erasure.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.UnloadElement;
import su.obvaza.cashserver.core.cashregistry.domain.UnloadElementType;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;

@Component
public class UnloadElementsRestClient {

    private static final String UNLOAD_ELEMENTS_URL = "unloadElements";

    @Autowired
    private RestInvokerManager restInvokerManager;


    /**
     * Returns the server's count as a boxed Long, passed through without unboxing.
     */
    public Long countUnloadElements() {

        return restInvokerManager.getRestInvoker().invokeGet(UNLOAD_ELEMENTS_URL + "/count", Long.class);
    }

    /**
     * RestInvoker.urlBuild puts the id into the {0} placeholder of the path before /exists.
     */
    public Boolean existsUnloadElement(String id) {

        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(UNLOAD_ELEMENTS_URL + "/{0}/exists", id),
                Boolean.class);
    }

    public List<UnloadElement> getUnloadElements() {

        // The anonymous subclass records List<UnloadElement> at runtime, which a plain class
        // literal cannot express.
        ParameterizedTypeReference<List<UnloadElement>> returnTypeRef = new ParameterizedTypeReference<List<UnloadElement>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(UNLOAD_ELEMENTS_URL, returnTypeRef);
    }

    public List<UnloadElement> getUnloadElements(int page, int size) {

        ParameterizedTypeReference<List<UnloadElement>> returnTypeRef = new ParameterizedTypeReference<List<UnloadElement>>() {};
        // The query is built by plain concatenation with no range check: page 2 and size 50 give
        // unloadElements?page=2&size=50.
        return restInvokerManager.getRestInvoker().invokeGet(UNLOAD_ELEMENTS_URL + "?page=" + page + "&size=" + size, returnTypeRef);
    }

    public List<UnloadElement> getUnloadElementsByType(UnloadElementType type) {

        ParameterizedTypeReference<List<UnloadElement>> returnTypeRef = new ParameterizedTypeReference<List<UnloadElement>>() {};
        // A null type falls back to the unfiltered list, the same request as getUnloadElements().
        // Otherwise the enum constant's name is sent as type.
        if (type != null) {
            return restInvokerManager.getRestInvoker().invokeGet(UNLOAD_ELEMENTS_URL + "?type=" + type.name(), returnTypeRef);
        } else {
            return restInvokerManager.getRestInvoker().invokeGet(UNLOAD_ELEMENTS_URL, returnTypeRef);
        }
    }

    public List<UnloadElement> getUnloadElements(List<String> unloaders) {

        ParameterizedTypeReference<List<UnloadElement>> returnTypeRef = new ParameterizedTypeReference<List<UnloadElement>>() {};
        // All unloader names are handed to UrlParamsBuilder under the single key unloader.
        return restInvokerManager.getRestInvoker().invokeGet(UNLOAD_ELEMENTS_URL + UrlParamsBuilder.build("unloader", unloaders), returnTypeRef);
    }

    public void addUnloadElement(UnloadElement unloadElement) {

        restInvokerManager.getRestInvoker().invokePost(UNLOAD_ELEMENTS_URL, unloadElement);
    }

    public UnloadElement getUnloadElement(String id) {

        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(UNLOAD_ELEMENTS_URL + "/{0}", id),
                UnloadElement.class);
    }

    public void updateUnloadElement(String id, UnloadElement unloadElement) {

        // The id given here fills the path, and the element is sent as the request body.
        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(UNLOAD_ELEMENTS_URL + "/{0}", id), unloadElement);
    }

    public void removeUnloadElement(String id) {

        // Deletes by the id in the path only; no body is sent.
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(UNLOAD_ELEMENTS_URL + "/{0}", id));
    }

}
