/*
 * Legacy client for shops: list queries, create, read, update and delete, dictionary generation
 * and its load state, and sales unloads to the backoffice. Each method concatenates a path under
 * "shops" from the shop code and fixed suffixes, takes the current RestInvoker from the manager
 * and sends one request. The overloads with opened, closed or granularity flags only lengthen the
 * URL. They then share a helper with the plain variant.
 */
package su.obvaza.cashserver.rest.client.legacy.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;

import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictGenerate;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.legacy.domain.ShopInfo;

@Component
public class ShopsLegacyRestClient {

    private static final String SHOP_URL = "shops";
    /**
     * Only the closed parameter has a constant; "?opened=" is written inline in each method. It
     * must come first so that the query starts with "?".
     */
    private static final String PARAM_CLOSED = "&closed=";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public List<ShopInfo> getShopInfosList() {
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                SHOP_URL,
                returnTypeRef
        );
    }

    /**
     * groupId, and tagId below, are appended without placeholder substitution, so groupId "3"
     * gives "shops?groupId=3".
     */
    public List<ShopInfo> getShopsByGroupCode(String groupId) {
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                SHOP_URL+"?groupId="+groupId,
                returnTypeRef
        );
    }

    public List<ShopInfo> getShopsByTagId(String tagId) {
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                SHOP_URL+"?tagId="+tagId,
                returnTypeRef
        );
    }

    public ShopInfo getShop(String shopId) {
        return restInvokerManager.getRestInvoker().invokeGet(
                SHOP_URL+"/"+shopId,
                ShopInfo.class);
    }

    public void addShop(ShopInfo newShopInfo) {
        restInvokerManager.getRestInvoker().invokePost(
                SHOP_URL,
                newShopInfo
        );
    }

    /**
     * PUT to the collection path with no shop id in the URL, unlike getShop and delShop. Which
     * shop is changed therefore depends on the body.
     */
    public void editShop(ShopInfo correctShopInfo) {
        restInvokerManager.getRestInvoker().invokePut(
                SHOP_URL,
                correctShopInfo
        );
    }

    public void delShop(String shopId) {
        restInvokerManager.getRestInvoker().invokeDelete(
            SHOP_URL+"/"+shopId
        );
    }

    /**
     * POST with no body to "shops/{code}/dicts/generate"; the reply is read as a list of
     * DictGenerate.
     */
    public List<DictGenerate> generateDict(String shopCode) {
        String resultUrl = SHOP_URL+"/"+shopCode+"/dicts/generate";
        return generateDictFinal(resultUrl);
    }

    /**
     * Adds "?notyfyCashes=" with the flag as text, so a null flag is sent as "null".
     */
    public List<DictGenerate> generateDict(String shopCode, Boolean notyfyCashes) {
        String resultUrl = SHOP_URL+"/"+shopCode+"/dicts/generate"+"?notyfyCashes="+notyfyCashes;
        return generateDictFinal(resultUrl);
    }

    /**
     * Public, unlike the other helpers, so any caller may pass a ready URL. The type token keeps
     * List<DictGenerate> for reading the reply.
     */
    public List<DictGenerate> generateDictFinal(String url) {
        ParameterizedTypeReference<List<DictGenerate>> returnTypeRef = new ParameterizedTypeReference<List<DictGenerate>>(){};
        return restInvokerManager.getRestInvoker().invokePost(
                url,
                returnTypeRef
        );
    }

    /**
     * setLoadDictState shares this path. Reading it with GET returns the state as a ModelMap,
     * while setting it is a POST with no body.
     */
    public ModelMap getLoadDictState(String shopCode) {
        String resultUrl = SHOP_URL+"/"+shopCode+"/dicts/backoffice/loadState";
        return restInvokerManager.getRestInvoker().invokeGet(
                resultUrl,
                ModelMap.class
        );
    }

    public void setLoadDictState(String shopCode) {
        String resultUrl = SHOP_URL+"/"+shopCode+"/dicts/backoffice/loadState";
        restInvokerManager.getRestInvoker().invokePost(
                resultUrl
        );
    }

    public void unloadSalesToBackofficeByPeriod(String shopCode, ModelMap timePeriod) {
        String resultUrl = SHOP_URL+"/"+shopCode+"/sales/backoffice/period/unload";
        unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);
    }

    /**
     * Example: shop "12" with opened true and closed true gives
     * "shops/12/sales/backoffice/period/unload?opened=true&closed=true".
     */
    public void unloadSalesToBackofficeByPeriod(String shopCode, ModelMap timePeriod,
                                                Boolean opened, Boolean closed) {
        String resultUrl = SHOP_URL+"/"+shopCode+"/sales/backoffice/period/unload"+"?opened="
                +opened+PARAM_CLOSED+closed;
        unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);
    }

    /**
     * granularity follows closed, so it is only sent together with both flags, as in
     * "...&closed=false&granularity=" plus its value.
     */
    public void unloadSalesToBackofficeByPeriod(String shopCode, ModelMap timePeriod,
                                                Boolean opened, Boolean closed,
                                                String granularity) {
        String resultUrl = SHOP_URL+"/"+shopCode+"/sales/backoffice/period/unload"+"?opened="
                +opened+PARAM_CLOSED+closed+"&granularity="+granularity;
        unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);
    }

    /**
     * Single POST shared by the three period overloads; the ModelMap is the body.
     */
    private void unloadSalesToBackofficeByPeriodFinal(String url, ModelMap timePeriod) {
        restInvokerManager.getRestInvoker().invokePost(
                url,
                timePeriod
        );
    }

    public void unloadNewSalesToBackoffice(String shopCode) {
        String resultUrl = SHOP_URL+"/"+shopCode+"/sales/backoffice/new/unload";
        unloadNewSalesToBackofficeFinal(resultUrl);
    }

    /**
     * Same flag order as the period overloads; the one-argument variant sends the bare path.
     */
    public void unloadNewSalesToBackoffice(String shopCode, Boolean opened, Boolean closed) {
        String resultUrl = SHOP_URL+"/"+shopCode+"/sales/backoffice/new/unload"
                + "?opened="+opened
                + PARAM_CLOSED+closed;
        unloadNewSalesToBackofficeFinal(resultUrl);
    }

    /**
     * POST with only the URL; no body is sent and no response is read.
     */
    private void unloadNewSalesToBackofficeFinal(String url) {
        restInvokerManager.getRestInvoker().invokePost(
                url
        );
    }

}
