/*
 * Maps CRUD operations on accounting connection settings to HTTP calls through the shared
 * RestInvoker, fetched anew for every call. Each path is a relative tail appended to the invoker's
 * base URL, so the configured restURL must end with a slash. Ids go through urlBuild, so they are
 * percent-encoded as a single path segment.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.AccountingConnectionInfo;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

/**
 * REST Client для ресурса accountingConnectionInfo
 */
@Component
public class AccountingConnectionInfoRestClient {

    private static final String ACCOUNTING_CONNECTION_INFO_URL = "accountingConnectionInfo";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public Long countSettings() {
        return restInvokerManager.getRestInvoker().invokeGet(ACCOUNTING_CONNECTION_INFO_URL + "/count", Long.class);
    }

    /**
     * For example, id "a b" becomes "accountingConnectionInfo/a%20b/exists", and the response body
     * is read as a Boolean.
     */
    public Boolean existsSetting(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(ACCOUNTING_CONNECTION_INFO_URL + "/{0}/exists", id), Boolean.class);
    }

    public List<AccountingConnectionInfo> getSettings() {
        // The anonymous subclass keeps the List element type at runtime, so the JSON array is read
        // into AccountingConnectionInfo objects rather than plain maps.
        ParameterizedTypeReference<List<AccountingConnectionInfo>> returnTypeRef = new ParameterizedTypeReference<List<AccountingConnectionInfo>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(ACCOUNTING_CONNECTION_INFO_URL, returnTypeRef);
    }

    public List<AccountingConnectionInfo> getSettings(int page, int size) {
        ParameterizedTypeReference<List<AccountingConnectionInfo>> returnTypeRef = new ParameterizedTypeReference<List<AccountingConnectionInfo>>() {};
        // page and size are ints, so they are joined into the query string directly without
        // encoding.
        return restInvokerManager.getRestInvoker().invokeGet(ACCOUNTING_CONNECTION_INFO_URL + "?page=" + page + "&size=" + size, returnTypeRef);
    }

    public AccountingConnectionInfo getSetting(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(ACCOUNTING_CONNECTION_INFO_URL + "/{0}", id), AccountingConnectionInfo.class);
    }

    public void addSetting(AccountingConnectionInfo setting) {
        // The setting is sent as a JSON body and any response body is read as Void, so nothing is
        // returned.
        restInvokerManager.getRestInvoker().invokePost(ACCOUNTING_CONNECTION_INFO_URL, setting);
    }

    public void updateSetting(String id, AccountingConnectionInfo setting) {
        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(ACCOUNTING_CONNECTION_INFO_URL + "/{0}", id), setting);
    }

    public void removeSetting(String id) {
        // Sent with no request body, and the response body is ignored.
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(ACCOUNTING_CONNECTION_INFO_URL + "/{0}", id));
    }
}
