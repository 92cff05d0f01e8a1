/*
 * Asks the server whether a proposed value (an id, code, name, INN and the like) is already taken,
 * with one remote GET per check. Every method builds a relative path from the shared
 * validation/unique prefix plus a per-field segment. It then appends the query string that
 * UrlParamsBuilder makes from one key/value pair or from a map, and sends the request through the
 * invoker the manager currently returns. Overloads with a second argument hit the same segment and
 * add a scope such as a cluster, shop, group or user. Every check returns a Boolean except the IP
 * lookup, which returns a String.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;

@Component
public class UniqueValidatorRestClient {

    /**
     * Relative prefix that starts every URL built here; each method appends a slash and its own
     * segment, e.g. validation/unique/clusterid.
     */
    private static final String UNIQUE_VALIDATION_URL = "validation/unique";

    /**
     * Injected by Spring. No method keeps the RestInvoker it yields in a field, so each request
     * asks the manager for an invoker again.
     */
    @Autowired
    private RestInvokerManager restInvokerManager;


    // методы для проверки номинально-значимых полей на уникальность, совместно с серверными


    public boolean isClusterIdUnique(String clusterId) {

        // The URL is assembled in order: the prefix, then the field segment, then whatever
        // UrlParamsBuilder returns for the single pair id=clusterId.
        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/clusterid");
        resultUrl.append(UrlParamsBuilder.build("id", clusterId));

        // invokeGet is asked for a Boolean, but the method returns a primitive boolean, so the
        // value is auto-unboxed. A null reply would raise NullPointerException here rather than
        // read as false, as in every boolean check below.
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Same pattern as the cluster id check, but against the clustername segment with the value
     * under the key name.
     */
    public boolean isClusterNameUnique(String clusterName) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/clustername");
        resultUrl.append(UrlParamsBuilder.build("name", clusterName));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Checks a username through the username segment, sending it under the key name.
     */
    public boolean isUserNameUnique(String username) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/username");
        resultUrl.append(UrlParamsBuilder.build("name", username));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * The department code is sent under the key id at the userdeptcode segment.
     */
    public boolean isUserDeptCodeUnique(String code) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/userdeptcode");
        resultUrl.append(UrlParamsBuilder.build("id", code));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * The department name also travels under the key id, not name, at the userdeptname segment.
     */
    public boolean isUserDeptNameUnique(String name) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/userdeptname");
        resultUrl.append(UrlParamsBuilder.build("id", name));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Tag names are checked within a cluster: both values go into one map, name=tagName and
     * id=clusterId, and the builder turns the map into the query.
     */
    public boolean isTagNameUnique(String tagName, String clusterId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/tagname");
        // HashMap keeps no insertion order, so this code does not fix the order in which the two
        // parameters appear.
        Map<String, String> params = new HashMap<>();
        params.put("name", tagName);
        params.put("id", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Group label names are also scoped by cluster, with the cluster id sent under id.
     */
    public boolean isShopGroupLabelNameUnique(String groupLabelName, String clusterId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/shopgrouplabelname");

        Map<String, String> params = new HashMap<>();
        params.put("name", groupLabelName);
        params.put("id", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Shop label names are scoped by a group id, which is sent under its own key groupid rather
     * than id.
     */
    public boolean isShopLabelNameUnique(String shopLabelName, String groupId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/shoplabelname");

        Map<String, String> params = new HashMap<>();
        params.put("name", shopLabelName);
        params.put("groupid", groupId);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Single-argument form: sends only the group id, under id, at the groupid segment.
     */
    public boolean isGroupIdUnique(String groupId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/groupid");
        resultUrl.append(UrlParamsBuilder.build("id", groupId));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Same groupid segment with the username added under name, so the server receives two
     * parameters instead of one.
     */
    public boolean isGroupIdUnique(String groupId, String username) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/groupid");
        Map<String, String> params = new HashMap<>();
        params.put("id", groupId);
        params.put("name", username);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Group code under the key code, with no scope.
     */
    public boolean isGroupCodeUnique(String groupCode) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/groupcode");
        resultUrl.append(UrlParamsBuilder.build("code", groupCode));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Scoped form: sends code plus clusterid, a key spelled differently from the id used for
     * cluster scope in the tag and group label checks.
     */
    public boolean isGroupCodeUnique(String groupCode, String clusterId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/groupcode");
        Map<String, String> params = new HashMap<>();
        params.put("code", groupCode);
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Shop id alone under id at the shopid segment.
     */
    public boolean isShopIdUnique(String shopId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/shopid");
        resultUrl.append(UrlParamsBuilder.build("id", shopId));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Shop id with the username added under name, mirroring the group and cash id overloads.
     */
    public boolean isShopIdUnique(String shopId, String username) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/shopid");
        Map<String, String> params = new HashMap<>();
        params.put("id", shopId);
        params.put("name", username);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Shop code under the key code, with no scope.
     */
    public boolean isShopCodeUnique(String shopCode) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/shopcode");
        resultUrl.append(UrlParamsBuilder.build("code", shopCode));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Shop code scoped by cluster, sent as code and clusterid.
     */
    public boolean isShopCodeUnique(String shopCode, String clusterId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/shopcode");
        Map<String, String> params = new HashMap<>();
        params.put("code", shopCode);
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Cash id alone under id at the cashid segment.
     */
    public boolean isCashIdUnique(String cashId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/cashid");
        resultUrl.append(UrlParamsBuilder.build("id", cashId));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Cash id with the username under name.
     */
    public boolean isCashIdUnique(String cashId, String username) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/cashid");
        Map<String, String> params = new HashMap<>();
        params.put("id", cashId);
        params.put("name", username);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * The one-argument cash code check sends the code under id, while the two-argument form below
     * sends it under code and puts the shop id under id.
     */
    public boolean isCashCodeUnique(String cashCode) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/cashcode");
        resultUrl.append(UrlParamsBuilder.build("id", cashCode));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    public boolean isCashCodeUnique(String cashCode, String shopId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/cashcode");
        Map<String, String> params = new HashMap<>();
        params.put("code", cashCode);
        params.put("id", shopId);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Unlike the other checks, this returns the server's String reply as is, with no unboxing, so
     * a null reply passes straight to the caller. The address goes under the key ip.
     */
    public String elementWithSameIP(String ip) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/ip");
        resultUrl.append(UrlParamsBuilder.build("ip", ip));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), String.class);
    }

    /**
     * Terminal ids use the cashterminalid segment with the key id.
     */
    public boolean isTerminalIdUnique(String terminalId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/cashterminalid");
        resultUrl.append(UrlParamsBuilder.build("id", terminalId));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Middle server id alone under id.
     */
    public boolean isMiddleServerIdUnique(String middleId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/middleid");
        resultUrl.append(UrlParamsBuilder.build("id", middleId));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Middle server id with the username under name.
     */
    public boolean isMiddleServerIdUnique(String middleId, String username) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/middleid");
        Map<String, String> params = new HashMap<>();
        params.put("id", middleId);
        params.put("name", username);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * As with cash and scale codes, the single-argument code check sends the value under id.
     */
    public boolean isMiddleServerCodeUnique(String middleCode) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/middlecode");
        resultUrl.append(UrlParamsBuilder.build("id", middleCode));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Scoped form: sends code plus clusterid at the middlecode segment.
     */
    public boolean isMiddleServerCodeUnique(String middleCode, String clusterId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/middlecode");
        Map<String, String> params = new HashMap<>();
        params.put("code", middleCode);
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Replacement keys are sent under the key key.
     */
    public boolean isExchangeReplaceUnique(String replaceKey) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/exchangereplace");
        resultUrl.append(UrlParamsBuilder.build("key", replaceKey));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * The INN is sent under the key name at the organizationinn segment.
     */
    public boolean isOrganizationInnUnique(String organizationInn) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/organizationinn");
        resultUrl.append(UrlParamsBuilder.build("name", organizationInn));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Vendor INN alone, also under name.
     */
    public boolean isVendorInnUnique(String vendorInn) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/vendorinn");
        resultUrl.append(UrlParamsBuilder.build("name", vendorInn));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Checks either the INN alone or the INN and KPP pair, depending on whether a KPP is given.
     */
    public boolean isVendorInnAndKppUnique(String vendorInn, String vendorKpp) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/vendorinnandkpp");
        Map<String, String> params = new HashMap<>();
        params.put("inn", vendorInn);
        // StringUtils.isNotEmpty is false for both null and "". With vendorKpp = "" the map holds
        // only inn and the query carries one parameter; with "123" it carries inn and kpp.
        if (StringUtils.isNotEmpty(vendorKpp)) {
            params.put("kpp", vendorKpp);
        }
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Takes a boxed Integer. id.toString() throws NullPointerException when id is null, before any
     * request is made; for id 7 the string "7" is sent under id.
     */
    public boolean isAccountingIdUnique(Integer id) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/accountingConnectionInfoid");
        resultUrl.append(UrlParamsBuilder.build("id", id.toString()));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Scale code alone, sent under id.
     */
    public boolean isScaleCodeUnique(String scaleCode) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/scalecode");
        resultUrl.append(UrlParamsBuilder.build("id", scaleCode));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Scale code under code, with the shop id under id.
     */
    public boolean isScaleCodeUnique(String scaleCode, String shopId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/scalecode");
        Map<String, String> params = new HashMap<>();
        params.put("code", scaleCode);
        params.put("id", shopId);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Printer codes are only checked within a shop; there is no single-argument form. The code
     * goes under code and the shop id under id.
     */
    public boolean isPricePrinterCodeUnique(String pricePrinterCode, String shopId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/priceprintercode");
        Map<String, String> params = new HashMap<>();
        params.put("code", pricePrinterCode);
        params.put("id", shopId);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

    /**
     * Same shape as the price printer check, at the pricecheckercode segment.
     */
    public boolean isPriceCheckerCodeUnique(String priceCheckerCode, String shopId) {

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(UNIQUE_VALIDATION_URL);
        resultUrl.append("/pricecheckercode");
        Map<String, String> params = new HashMap<>();
        params.put("code", priceCheckerCode);
        params.put("id", shopId);
        resultUrl.append(UrlParamsBuilder.build(params));

        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Boolean.class);
    }

}
