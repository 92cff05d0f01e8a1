/*
 * Wraps the remote server's shop endpoints in typed Java calls. Every method builds a path under
 * the relative "shops" root, fetches the current RestInvoker from the injected RestInvokerManager
 * and issues one GET, POST, PUT or DELETE through it. Path variables go through
 * RestInvoker.urlBuild as numbered placeholders such as {0}, while Boolean flags are concatenated
 * into the template text beforehand. The overloads for dictionary generation, period sales unloads
 * and new-sale unloads each build their own URL and then funnel into a shared final method, so the
 * HTTP call for each family sits in one place. Generic list replies use anonymous
 * ParameterizedTypeReference subclasses so the element type survives erasure.
 */
package su.obvaza.cashserver.rest.client.entities;

import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;

import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictGenerate;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.ShopDiagnosticType;
import su.obvaza.cashserver.rest.domain.ShopInfo;
import su.obvaza.cashserver.rest.domain.ShopState;
import su.obvaza.cashserver.rest.domain.UnloadableDiagnosticInfo;

@Component
public class ShopsRestClient {

    /**
     * Relative root for shop endpoints, joined with a path suffix or query string in most methods;
     * countShops and existsShops spell "shops" out literally instead of using it.
     */
    private static final String SHOP_URL = "shops";

    /**
     * Second query parameter, placed after an "opened=" value, so the flag methods produce text
     * such as "?opened=true&closed=false".
     */
    private static final String PARAM_CLOSED = "&closed=";

    /**
     * The client never holds an invoker itself: each method calls getRestInvoker() at request time
     * and uses whatever the manager returns then.
     */
    @Autowired
    private RestInvokerManager restInvokerManager;

    public Long countShops() {
        return restInvokerManager.getRestInvoker().invokeGet("shops/count", Long.class);
    }

    public Boolean existsShops(String shopCode) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild("shops/{0}/exists", shopCode),
                Boolean.class);
    }

    public List<ShopInfo> getShopInfosList() {
        // The empty anonymous subclass captures List<ShopInfo> as a runtime type, so the invoker
        // can read the reply as a list of ShopInfo; the same pattern recurs in the other list
        // methods.
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>() {
        };
        return restInvokerManager.getRestInvoker().invokeGet(SHOP_URL, returnTypeRef);
    }

    public List<ShopInfo> getRootShops() {
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>() {
        };
        // Same endpoint as getShopInfosList with a fixed rootShops=true query parameter.
        return restInvokerManager.getRestInvoker().invokeGet(SHOP_URL + "?rootShops=true", returnTypeRef);
    }

    public List<ShopInfo> getShopsByGroupCode(String groupId) {
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>() {
        };
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild("shops?groupId={0}", groupId),
                returnTypeRef);
    }

    public List<ShopInfo> getShopsByTagId(String tagId) {
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>() {
        };
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild("shops?tagId={0}", tagId),
                returnTypeRef);
    }

    public List<ShopInfo> findByShopLabelId(String shopLabelId) {
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>() {
        };
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild("shops?shopLabelId={0}",
                shopLabelId), returnTypeRef);
    }

    public List<ShopInfo> getShopsByExchangeType(String exchangeType) {
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>() {
        };
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild("shops?exchangeTypes={0}",
                exchangeType), returnTypeRef);
    }

    public ShopInfo getShop(String shopId) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(SHOP_URL + "/{0}", shopId),
                ShopInfo.class);
    }

    /**
     * The POST carries the new shop as its body and nothing is read back, so a caller needing the
     * stored shop must fetch it with getShop.
     */
    public void addShop(ShopInfo newShopInfo) {
        restInvokerManager.getRestInvoker().invokePost(SHOP_URL, newShopInfo);
    }

    public void updateShop(String shopId, ShopInfo correctShopInfo) {
        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(SHOP_URL + "/{0}", shopId),
                correctShopInfo);
    }

    public void delShop(String shopId) {
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(SHOP_URL + "/{0}", shopId));
    }

    /**
     * This overload sends no notyfyCashes parameter at all, leaving the query string empty.
     */
    public List<DictGenerate> generateDict(String shopCode) {
        String resultUrl = RestInvoker.urlBuild(SHOP_URL + "/{0}/dicts/generate", shopCode);
        return generateDictFinal(resultUrl);
    }

    /**
     * notyfyCashes is concatenated before urlBuild runs, so it skips placeholder substitution; a
     * null Boolean becomes the literal text "null", e.g. false gives the template
     * "shops/{0}/dicts/generate?notyfyCashes=false" before shopCode fills {0}.
     */
    public List<DictGenerate> generateDict(String shopCode, Boolean notyfyCashes) {
        String resultUrl = RestInvoker.urlBuild(SHOP_URL + "/{0}/dicts/generate?notyfyCashes="
                        + notyfyCashes,
                shopCode);
        return generateDictFinal(resultUrl);
    }

    /**
     * Shared by both generateDict overloads: POSTs to the prepared URL and reads the reply as a
     * list of DictGenerate. Being public, it also accepts a URL the caller built itself.
     */
    public List<DictGenerate> generateDictFinal(String url) {
        ParameterizedTypeReference<List<DictGenerate>> returnTypeRef =
                new ParameterizedTypeReference<List<DictGenerate>>() {
                };
        return restInvokerManager.getRestInvoker().invokePost(url, returnTypeRef);
    }

    /**
     * Reads the state from the same loadState path that setLoadDictState posts to; the reply comes
     * back as a loose ModelMap, so callers must know its keys.
     */
    public ModelMap getLoadDictState(final String shopCode) {
        String resultUrl = RestInvoker.urlBuild(SHOP_URL + "/{0}/dicts/backoffice/loadState", shopCode);
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, ModelMap.class);
    }

    /**
     * POST with no body and no reply read, addressed to the path getLoadDictState reads from.
     */
    public void setLoadDictState(final String shopCode) {
        String resultUrl = RestInvoker.urlBuild(SHOP_URL + "/{0}/dicts/backoffice/loadState", shopCode);
        restInvokerManager.getRestInvoker().invokePost(resultUrl);
    }

    /**
     * The time period travels as the POST body, not in the URL; this overload adds no
     * opened/closed flags.
     */
    public void unloadSalesToBackofficeByPeriod(String shopCode, ModelMap timePeriod) {
        String resultUrl = RestInvoker.urlBuild(SHOP_URL + "/{0}/sales/backoffice/period/unload", shopCode);
        unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);
    }

    public void unloadSalesToBackofficeByPeriod(String shopCode, ModelMap timePeriod,
                                                Boolean opened, Boolean closed) {
        // Both flags are concatenated as text, e.g. opened true and closed null give
        // "...unload?opened=true&closed=null" before {0} is replaced.
        String resultUrl = RestInvoker.urlBuild(SHOP_URL + "/{0}/sales/backoffice/period/unload?opened="
                        + opened + PARAM_CLOSED + closed,
                shopCode);
        unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);
    }

    public void unloadSalesToBackofficeByPeriod(String shopCode, ModelMap timePeriod,
                                                Boolean opened, Boolean closed, String granularity) {
        // Unlike the flags, granularity is the {1} placeholder, so urlBuild substitutes it
        // together with shopCode.
        String resultUrl = RestInvoker.urlBuild(SHOP_URL + "/{0}/sales/backoffice/period/unload?opened="
                        + opened + PARAM_CLOSED + closed + "&granularity={1}",
                shopCode, granularity);
        unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);
    }

    /**
     * Single place where all three period-unload overloads perform the POST with the time period
     * as body.
     */
    private void unloadSalesToBackofficeByPeriodFinal(String url, ModelMap timePeriod) {
        restInvokerManager.getRestInvoker().invokePost(url, timePeriod);
    }

    public void unloadNewSalesToBackoffice(String shopCode) {
        String resultUrl = RestInvoker.urlBuild(SHOP_URL + "/{0}/sales/backoffice/new/unload", shopCode);
        unloadNewSalesToBackofficeFinal(resultUrl);
    }

    /**
     * Same flag handling as the period unload, but no request body is sent: only the URL carries
     * information.
     */
    public void unloadNewSalesToBackoffice(String shopCode, Boolean opened, Boolean closed) {
        String resultUrl = RestInvoker.urlBuild(
                SHOP_URL + "/{0}/sales/backoffice/new/unload?opened="
                        + opened + PARAM_CLOSED + closed,
                shopCode);
        unloadNewSalesToBackofficeFinal(resultUrl);
    }

    private void unloadNewSalesToBackofficeFinal(String url) {
        restInvokerManager.getRestInvoker().invokePost(url);
    }

    /**
     * Builds the URL and the placeholder argument list in step, so {1} exists only when a second
     * argument is added. StringUtils.isNotEmpty is false for both null and "", so ("12", null)
     * requests "shops/{0}/state" with one argument, while ("12", "x") requests
     * "shops/{0}/state?element={1}" with two.
     */
    public ShopState getShopState(String shopCode, String element) {
        List<String> params = Lists.newArrayListWithCapacity(2);

        params.add(shopCode);

        StringBuilder resultUrl = new StringBuilder(SHOP_URL).append("/{0}/state");

        if (StringUtils.isNotEmpty(element)) {
            resultUrl.append("?element={1}");

            params.add(element);
        }

        // The argument list is turned into an array whose length matches the placeholders actually
        // present in the template.
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(resultUrl.toString(),
                        params.toArray(new String[0])),
                ShopState.class);
    }

    public List<ShopInfo> findByClusterId(String clusterId) {
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>() {
        };

        // Only null falls back to the unfiltered list; an empty string is not treated as missing
        // and still goes to the server as the clusterId value.
        if (clusterId == null) {
            return getShopInfosList();
        }

        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(SHOP_URL
                + "?clusterId={0}", clusterId), returnTypeRef);
    }

    public List<ShopInfo> findByCode(String shopCode) {
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>() {
        };
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(SHOP_URL + "?shopCode={0}", shopCode),
                returnTypeRef);
    }

    /**
     * type must not be null, because toString() is called on it to fill the {1} placeholder.
     */
    public UnloadableDiagnosticInfo getShopDiagnosticInfo(String shopCode,
                                                          ShopDiagnosticType type, Integer tailLines) {
        StringBuilder url = new StringBuilder().append(SHOP_URL).append("/{0}/diags/{1}?tailLines={2}");

        // A missing tail size defaults to 30 lines.
        if (tailLines == null) {
            tailLines = 30;
        }

        // Arguments fill {0}, {1} and {2} in order, e.g. shopCode "5" with a null tailLines sends
        // ("5", type text, "30").
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(url.toString(),
                shopCode, type.toString(), tailLines.toString()), UnloadableDiagnosticInfo.class);
    }
}
