/*
 * Maps the organizations REST resource onto typed calls for counting, listing, creating, reading,
 * updating and removing Organization records. Each method fetches the current RestInvoker from the
 * injected manager and sends one request, with ids filled into ORGANIZATIONS_URL paths by
 * RestInvoker.urlBuild. List reads come in three overloads: everything, one page, or one cluster.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.Organization;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

/**
 * Класс для взаимодействия с таблицами организаций через rest-контроллеры
 */
@Component
public class OrganizationsRestClient {
    private static final String ORGANIZATIONS_URL = "organizations";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public Long countOrganizations() {
        return restInvokerManager.getRestInvoker().invokeGet(ORGANIZATIONS_URL + "/count", Long.class);
    }

    public Boolean existsOrganization(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(ORGANIZATIONS_URL + "/{0}/exists",
                id), Boolean.class);
    }

    public List<Organization> getOrganizations() {
        // The anonymous ParameterizedTypeReference subclass keeps List<Organization> at runtime so
        // the response array is decoded into Organization objects.
        ParameterizedTypeReference<List<Organization>> returnTypeRef =
                new ParameterizedTypeReference<List<Organization>>() {
                };
        return restInvokerManager.getRestInvoker().invokeGet(ORGANIZATIONS_URL, returnTypeRef);
    }

    public List<Organization> getOrganizations(int page, int size) {
        ParameterizedTypeReference<List<Organization>> returnTypeRef =
                new ParameterizedTypeReference<List<Organization>>() {
                };
        // Numbers are concatenated directly rather than passed to urlBuild, e.g. page 2 and size
        // 50 give organizations?page=2&size=50.
        return restInvokerManager.getRestInvoker().invokeGet(ORGANIZATIONS_URL + "?page=" + page + "&size=" + size,
                returnTypeRef);
    }

    public List<Organization> getOrganizations(String clusterId) {
        ParameterizedTypeReference<List<Organization>> returnTypeRef =
                new ParameterizedTypeReference<List<Organization>>() {
                };
        // Filters by cluster through the clusterId query parameter rather than a path segment.
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(
                ORGANIZATIONS_URL + "?clusterId={0}", clusterId), returnTypeRef);
    }

    public void addOrganization(Organization organization) {
        restInvokerManager.getRestInvoker().invokePost(ORGANIZATIONS_URL, organization);
    }

    public Organization getOrganization(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(ORGANIZATIONS_URL + "/{0}", id),
                Organization.class);
    }

    public Organization getOrganizationByInn(String inn) {
        // Looks an organization up by inn under the orgByInn sub-path instead of by record id.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(ORGANIZATIONS_URL + "/orgByInn/{0}", inn),
                Organization.class);
    }

    public void updateOrganization(String id, Organization organization) {
        // The id in the path picks the record; the body carries its new state.
        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(ORGANIZATIONS_URL + "/{0}", id),
                organization);
    }

    public void removeOrganization(String id) {
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(ORGANIZATIONS_URL + "/{0}", id));
    }

}
