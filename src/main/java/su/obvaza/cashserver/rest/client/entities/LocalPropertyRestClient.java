/*
 * Wraps the localPropertys REST resource in typed Java calls. Each method builds a relative URL
 * from the URL constant, asks RestInvokerManager for the current RestInvoker and sends one GET,
 * POST, PUT or DELETE, returning the decoded body where the method has a result. Records are
 * addressed either by id in the path or by the pair propertyName and key in the query string. The
 * class keeps no state besides the injected manager, so its calls can be made in any order.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.LocalProperty;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

/**
 * Класс для взаимодействия с таблицами LocalProperty через rest-контроллеры
 */
@Component
public class LocalPropertyRestClient {
    private static final String URL = "localPropertys";

    /**
     * Injected by Spring; no method keeps the invoker, each asks the manager for it again at call
     * time.
     */
    @Autowired
    private RestInvokerManager restInvokerManager;

    public Long count() {
        return restInvokerManager.getRestInvoker().invokeGet(URL + "/count", Long.class);
    }

    public Boolean exists(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(URL + "/{0}/exists", id), Boolean.class);
    }

    public List<LocalProperty> find() {
        // The anonymous subclass keeps the generic type List<LocalProperty> available at runtime,
        // so the invoker can decode the JSON array into LocalProperty elements.
        ParameterizedTypeReference<List<LocalProperty>> returnTypeRef =
                new ParameterizedTypeReference<List<LocalProperty>>() {
                };
        return restInvokerManager.getRestInvoker().invokeGet(URL, returnTypeRef);
    }

    public List<LocalProperty> findVisible() {
        ParameterizedTypeReference<List<LocalProperty>> returnTypeRef =
                new ParameterizedTypeReference<List<LocalProperty>>() {
                };
        // Same request as find(), narrowed by the fixed query flag only_visible=true.
        return restInvokerManager.getRestInvoker().invokeGet(URL + "?only_visible=true", returnTypeRef);
    }

    public List<LocalProperty> find(int page, int size) {
        ParameterizedTypeReference<List<LocalProperty>> returnTypeRef =
                new ParameterizedTypeReference<List<LocalProperty>>() {
                };
        // page and size are concatenated as plain numbers, e.g. page 0 and size 20 give
        // localPropertys?page=0&size=20.
        return restInvokerManager.getRestInvoker().invokeGet(URL + "?page=" + page + "&size=" + size, returnTypeRef);
    }

    public void add(LocalProperty localProperty) {
        restInvokerManager.getRestInvoker().invokePost(URL, localProperty);
    }

    public void update(String id, LocalProperty obj) {
        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(URL + "/{0}", id), obj);
    }

    public void remove(String id) {
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(URL + "/{0}", id));
    }

    public Boolean existByPropertyNameAndKey(String propertyName, String key) {
        // Both values are passed to urlBuild as {0} and {1}, so the property name and key travel
        // in the query string, not in the path.
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(URL + "/exist/by/propertyName/and/key?propertyName={0}&key={1}", propertyName, key), Boolean.class);
    }

    public LocalProperty findByPropertyNameAndKey(String propertyName, String key) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(URL + "/find/by/propertyName/and/key?propertyName={0}&key={1}", propertyName, key), LocalProperty.class);
    }

    public void update(LocalProperty obj) {
        // Sends obj to the collection URL with a trailing slash and no id in the path, unlike
        // update(String, LocalProperty).
        restInvokerManager.getRestInvoker().invokePut(URL + "/", obj);
    }

    public void deleteByPropertyNameAndKey(String propertyName, String key) {
        // Deletes by the same propertyName and key query used by the lookups above; the invoker's
        // result is not returned to the caller.
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(URL + "/by/propertyName/and/key?propertyName={0}&key={1}", propertyName, key), LocalProperty.class);
    }
}
