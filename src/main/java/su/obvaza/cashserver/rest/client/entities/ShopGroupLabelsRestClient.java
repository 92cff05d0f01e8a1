/*
 * Client for the remote shop-group-label resource, with paths relative to "shopGroupLabels".
 * Besides plain reads it lists labels page by page, by cluster, or without system groups, and it
 * can count labels with system groups left out. Add and update send the ShopGroupLabel as it is
 * and return the label decoded from the response. Single labels are addressed by name in the path,
 * and each call obtains the RestInvoker from the injected manager for one request.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.ShopGroupLabel;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class ShopGroupLabelsRestClient {
    private static final String SHOP_GROUP_LABEL_URL = "shopGroupLabels";

    @Autowired
    private RestInvokerManager restInvokerManager;

    //COUNT
    public Long countShopGroupLabel() {
        return restInvokerManager.getRestInvoker().invokeGet(SHOP_GROUP_LABEL_URL + "/count", Long.class);
    }

    //EXISTS
    public Boolean existsShopGroupLabel(final String id) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SHOP_GROUP_LABEL_URL + "/{0}/exists", id),
                Boolean.class);
    }

    //GET ALL
    public List<ShopGroupLabel> getShopGroupLabels() {
        ParameterizedTypeReference<List<ShopGroupLabel>> returnTypeRef =
                new ParameterizedTypeReference<List<ShopGroupLabel>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(SHOP_GROUP_LABEL_URL, returnTypeRef);
    }

    public List<ShopGroupLabel> getShopGroupLabels(int page, int size) {
        ParameterizedTypeReference<List<ShopGroupLabel>> returnTypeRef =
                new ParameterizedTypeReference<List<ShopGroupLabel>>() {};
        // page and size are concatenated without checks. Page 2 and size 50 request
        // "shopGroupLabels?page=2&size=50", and negative values are sent as they are.
        return restInvokerManager.getRestInvoker().invokeGet(
                SHOP_GROUP_LABEL_URL + "?page=" + page + "&size=" + size,
                returnTypeRef);
    }

    public List<ShopGroupLabel> getShopGroupLabels(final String clusterId) {
        ParameterizedTypeReference<List<ShopGroupLabel>> returnTypeRef =
                new ParameterizedTypeReference<List<ShopGroupLabel>>() {};
        // Filters by cluster through the clusterId query parameter. The overload is chosen by
        // argument type: one String comes here, while two ints go to the paged variant.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SHOP_GROUP_LABEL_URL + "?clusterId={0}", clusterId),
                returnTypeRef);
    }

    //GET
    public ShopGroupLabel getShopGroupLabel(final String name) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SHOP_GROUP_LABEL_URL + "/{0}", name),
                ShopGroupLabel.class);
    }

    //ADD
    public ShopGroupLabel addShopGroupLabel(final ShopGroupLabel shopGroupLabel) {
        // The three-argument invokePost lets the caller get back the label as the server returned
        // it, not the instance that was passed in.
        return restInvokerManager.getRestInvoker()
                .invokePost(SHOP_GROUP_LABEL_URL, shopGroupLabel, ShopGroupLabel.class);
    }

    //UPDATE
    public ShopGroupLabel updateShopGroupLabel(final String oldShopGroupLabelName, final ShopGroupLabel shopGroupLabel) {
        // The old name goes in the path and the new state in the body, so the two names may
        // differ; the returned label is decoded from the response.
        return restInvokerManager.getRestInvoker().invokePut(
                RestInvoker.urlBuild(SHOP_GROUP_LABEL_URL + "/{0}", oldShopGroupLabelName),
                shopGroupLabel, ShopGroupLabel.class);
    }

    //REMOVE
    public void removeShopGroupLabel(final String name) {
        restInvokerManager.getRestInvoker()
                .invokeDelete(RestInvoker.urlBuild(SHOP_GROUP_LABEL_URL + "/{0}", name));
    }

    /**
     * Count shop group labels that are not system groups
     * @return count
     */
    public long countNotSystem() {
        // The boxed Long from invokeGet is unboxed into the primitive return type, so a null
        // response body would throw NullPointerException.
        return restInvokerManager.getRestInvoker()
                .invokeGet(SHOP_GROUP_LABEL_URL + "/count?withSystemGroups=false", Long.class);
    }

    /**
     * Find shop group labels that are not system groups
     * @return list of ShopGroupLabel
     */
    public List<ShopGroupLabel> findNotSystem() {
        ParameterizedTypeReference<List<ShopGroupLabel>> returnTypeRef =
                new ParameterizedTypeReference<List<ShopGroupLabel>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(SHOP_GROUP_LABEL_URL + "?withSystemGroups=false", returnTypeRef);
    }
}
