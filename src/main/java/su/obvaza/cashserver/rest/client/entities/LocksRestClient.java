/*
 * Takes out, inspects and releases locks through the locks REST resource, keyed by a shop code and
 * a lock type. lockDB posts both values as a body, while getLockState and unlockDB put them in the
 * same path locks/{shopCode}/type/{type} and differ only in GET versus DELETE.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;

import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class LocksRestClient {
    private static final String LOCKS_URL = "locks";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public List<ModelMap> getLocksList() {
        ParameterizedTypeReference<List<ModelMap>> returnTypeRef =
                new ParameterizedTypeReference<List<ModelMap>>() {
                };
        // Entries come back as untyped ModelMap objects, so callers read lock fields by name.
        return restInvokerManager.getRestInvoker().invokeGet(LOCKS_URL, returnTypeRef);
    }

    public Boolean lockDB(String shopCode, String type) {
        // ModelMap serves as a plain name-to-value body; shopCode and type are the field names the
        // request carries.
        ModelMap lock = new ModelMap();
        lock.addAttribute("shopCode", shopCode);
        lock.addAttribute("type", type);
        return restInvokerManager.getRestInvoker().invokePost(LOCKS_URL, lock, Boolean.class);
    }

    public ModelMap getLockState(String shopCode, String type) {
        String resultUrl = RestInvoker.urlBuild(LOCKS_URL + "/{0}/type/{1}", shopCode, type);
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, ModelMap.class);
    }

    public Boolean unlockDB(String shopCode, String type) {
        String resultUrl = RestInvoker.urlBuild(LOCKS_URL + "/{0}/type/{1}", shopCode, type);
        return restInvokerManager.getRestInvoker().invokeDelete(resultUrl, Boolean.class);
    }

}
