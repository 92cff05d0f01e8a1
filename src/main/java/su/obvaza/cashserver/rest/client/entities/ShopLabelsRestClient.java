/*
 * Client for the remote shop-label resource, with paths relative to "shopLabels". It offers paged,
 * group-filtered and cluster-filtered lists, lookups by code or by name, and a count and a list
 * that leave out system labels. Add and update return the label decoded from the response. Each
 * call obtains the RestInvoker from the injected manager and sends one request.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.ShopLabel;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class ShopLabelsRestClient {
    private static final String SHOP_LABEL_URL = "shopLabels";

    @Autowired
    private RestInvokerManager restInvokerManager;

    //COUNT
    public Long countShopLabels() {
        return restInvokerManager.getRestInvoker().invokeGet(SHOP_LABEL_URL + "/count", Long.class);
    }

    //EXISTS
    public Boolean existsShopLabel(final String id) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SHOP_LABEL_URL + "/{0}/exists", id),
                Boolean.class);
    }

    //GET ALL
    public List<ShopLabel> getShopLabels() {
        ParameterizedTypeReference<List<ShopLabel>> returnTypeRef =
                new ParameterizedTypeReference<List<ShopLabel>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(SHOP_LABEL_URL, returnTypeRef);
    }

    public List<ShopLabel> getShopLabels(int page, int size) {
        ParameterizedTypeReference<List<ShopLabel>> returnTypeRef =
                new ParameterizedTypeReference<List<ShopLabel>>() {};
        // Unchecked concatenation: page 0 and size 20 give "shopLabels?page=0&size=20".
        return restInvokerManager.getRestInvoker().invokeGet(
                SHOP_LABEL_URL + "?page=" + page + "&size=" + size,
                returnTypeRef);
    }

    public List<ShopLabel> getShopLabels(final String shopGroupLabelName) {
        ParameterizedTypeReference<List<ShopLabel>> returnTypeRef =
                new ParameterizedTypeReference<List<ShopLabel>>() {};
        // One String selects this group filter; two Strings select the overload below, which also
        // restricts by cluster.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SHOP_LABEL_URL + "?shopGroupLabel={0}", shopGroupLabelName),
                returnTypeRef);
    }

    public List<ShopLabel> getShopLabels(final String shopGroupLabelName, final String clusterId) {
        ParameterizedTypeReference<List<ShopLabel>> returnTypeRef =
                new ParameterizedTypeReference<List<ShopLabel>>() {};
        // Placeholders {0} and {1} take the group name and the cluster id in that order, so
        // swapping the arguments swaps the filters.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SHOP_LABEL_URL + "?shopGroupLabel={0}&clusterId={1}",
                        shopGroupLabelName,
                        clusterId),
                returnTypeRef);
    }

    //GET
    public ShopLabel getShopLabel(final String shopLabelCode) {
        // The path segment here is the label's code. Lookups by name use the separate "/one" path
        // with query parameters instead.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SHOP_LABEL_URL + "/{0}", shopLabelCode),
                ShopLabel.class);
    }

    public ShopLabel getShopLabelByName(final String name) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SHOP_LABEL_URL + "/one?name={0}", name),
                ShopLabel.class);
    }

    public ShopLabel getShopLabelByNameAndGroup(final String name, final String groupLabel) {
        // The group is sent as "group", not as "shopGroupLabel" like in the list filters, so the
        // two query names must not be interchanged.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(SHOP_LABEL_URL + "/one?name={0}&group={1}",
                        name, groupLabel),
                ShopLabel.class);
    }

    //ADD
    public ShopLabel addShopLabel(final ShopLabel shopLabel) {
        return restInvokerManager.getRestInvoker().invokePost(SHOP_LABEL_URL, shopLabel, ShopLabel.class);
    }

    //UPDATE
    public ShopLabel updateShopLabel(final String shopLabelCode, final ShopLabel shopLabel) {
        // The label is addressed by its code in the path, the body carries the full label, and the
        // label returned is the one decoded from the response.
        return restInvokerManager.getRestInvoker().invokePut(
                RestInvoker.urlBuild(SHOP_LABEL_URL + "/{0}", shopLabelCode),
                shopLabel, ShopLabel.class);
    }

    //REMOVE
    public void removeShopLabel(final String shopLabelId) {
        // Uses the same "/{0}" path segment that getShopLabel and updateShopLabel fill with the
        // label code.
        restInvokerManager.getRestInvoker()
                .invokeDelete(RestInvoker.urlBuild(SHOP_LABEL_URL + "/{0}", shopLabelId));
    }

    /**
     * Count shop labels that are not system labels
     * @return count
     */
    public long countNotSystem() {
        // The Long result is unboxed into long, so a null response would throw
        // NullPointerException. The query parameter here is withSystemLabels, not withSystemGroups
        // as in the group-label client.
        return restInvokerManager.getRestInvoker()
                .invokeGet(SHOP_LABEL_URL + "/count?withSystemLabels=false", Long.class);
    }

    /**
     * Find shop labels that are not system labels
     * @return list of ShopLabel
     */
    public List<ShopLabel> findNotSystem() {
        ParameterizedTypeReference<List<ShopLabel>> returnTypeRef =
                new ParameterizedTypeReference<List<ShopLabel>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(SHOP_LABEL_URL + "?withSystemLabels=false", returnTypeRef);
    }
}
