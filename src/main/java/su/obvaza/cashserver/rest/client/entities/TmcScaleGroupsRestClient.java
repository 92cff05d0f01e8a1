/*
 * Fetches scale groups from the remote dictionaries/tmcscalegroups endpoint, filtered by cluster
 * and store through query parameters that RestInvoker.urlBuild fills in.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.artixinterchange.domain.TmcScaleGroup;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class TmcScaleGroupsRestClient {
    private static final String TMC_SCALE_GROUPS_URL = "dictionaries/tmcscalegroups";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public List<TmcScaleGroup> findAll(String clusterId, String storeId) {
        ParameterizedTypeReference<List<TmcScaleGroup>> returnTypeRef =
                new ParameterizedTypeReference<List<TmcScaleGroup>>() {
                };
        // StringUtils.defaultString turns a null clusterId into "", so the {0} placeholder always
        // gets a string, whereas storeId is passed through unchanged, null included.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(TMC_SCALE_GROUPS_URL + "?clusterId={0}&storeId={1}",
                        StringUtils.defaultString(clusterId), storeId),
                returnTypeRef);
    }
}
