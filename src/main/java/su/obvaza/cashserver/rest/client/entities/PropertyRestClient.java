/*
 * Wraps the propertys REST resource of Property records: count, existence checks, lookups by id or
 * by property name with a key, listing in full, visible-only or paged form, and add, update and
 * remove. Each method takes a RestInvoker from the injected manager and sends one request. Ids and
 * name, key or value pairs fill positional placeholders through RestInvoker.urlBuild, while paging
 * numbers are concatenated straight into the query.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.Property;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class PropertyRestClient {
    
    private static final String URL = "propertys";
    
    @Autowired private RestInvokerManager restInvokerManager;

    public Long count() {
        return restInvokerManager.getRestInvoker().invokeGet(URL + "/count", Long.class);
    }

    public Boolean exists(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(URL + "/{0}/exists", id),
                                                                                                        Boolean.class);
    }

    /**
     * propertyName fills {0} and key fills {1}, so the argument order must follow the template.
     */
    public Boolean existByPropertyNameAndKey(String propertyName, String key) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(URL + "/exist/by/propertyName/and/key?propertyName={0}&key={1}", propertyName, key),
                                                                                                        Boolean.class);
    }

    public Boolean existByPropertyNameAndValue(String propertyName, String value) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(URL + "/exist/by/propertyName/and/value?propertyName={0}&value={1}",
                                                                                        propertyName, value),
                                                                                                Boolean.class);
    }

    /**
     * Same name and key query as existByPropertyNameAndKey but on the find path, with the reply
     * read as one Property.
     */
    public Property findByPropertyNameAndKey(String propertyName, String key) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(URL + "/find/by/propertyName/and/key?propertyName={0}&key={1}", propertyName, key),
                                                                                                Property.class);
    }
    
    public List<Property> find() {
        // The anonymous subclass keeps the element type at runtime, so the reply can be read as
        // List<Property>.
        ParameterizedTypeReference<List<Property>> returnTypeRef = new ParameterizedTypeReference<List<Property>>() { };
        return restInvokerManager.getRestInvoker().invokeGet(URL, returnTypeRef);
    }
    
    public List<Property> findVisible() {
        ParameterizedTypeReference<List<Property>> returnTypeRef = new ParameterizedTypeReference<List<Property>>() { };
        // only_visible=true is a fixed flag; find() without it sends no filter at all.
        return restInvokerManager.getRestInvoker().invokeGet(URL + "?only_visible=true", returnTypeRef);
    }
    
    public List<Property> find(int page, int size) {
        ParameterizedTypeReference<List<Property>> returnTypeRef = new ParameterizedTypeReference<List<Property>>() { };
        // The ints are appended directly, e.g. page 2 and size 50 give propertys?page=2&size=50.
        return restInvokerManager.getRestInvoker().invokeGet(URL + "?page=" + page + "&size=" + size, returnTypeRef);
    }
    
    public void add(Property property) {
        restInvokerManager.getRestInvoker().invokePost(URL, property);
    }
    
    public Property get(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(URL + "/{0}", id), Property.class);
    }
    
    public void update(String id, Property obj) {
        // The id goes in the path as propertys/<id>, and obj is sent as the body.
        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(URL + "/{0}", id), obj);
    }
    
    public void remove(String id) {
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(URL + "/{0}", id));
    }

    public void update(Property obj) {
        // Unlike update(id, obj), this PUTs to propertys/ with a trailing slash and no id in the
        // URL, so the body is the only data sent.
        restInvokerManager.getRestInvoker().invokePut(URL + "/", obj);
    }

}
