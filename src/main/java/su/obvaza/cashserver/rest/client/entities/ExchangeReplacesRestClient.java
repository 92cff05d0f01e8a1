/*
 * Client for the exchangeReplaces resource, whose records are keyed by a string. It offers a
 * count, an existence check, a full or paged list, and create, read, update and delete of single
 * ExchangeReplace records. Every method sends exactly one request through the invoker the manager
 * returns at call time and decodes the body into the declared type.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.exchange.ExchangeReplace;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class ExchangeReplacesRestClient {

    private static final String EXCHANGE_REPLACES_URL = "exchangeReplaces";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public Long countExchangeReplaces() {
        return restInvokerManager.getRestInvoker().invokeGet(
                EXCHANGE_REPLACES_URL + "/count", Long.class);
    }

    /**
     * urlBuild puts the key into the path, so key "k1" gives exchangeReplaces/k1/exists; the
     * single-record methods below use the same key segment.
     */
    public Boolean existsExchangeReplace(String key) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(EXCHANGE_REPLACES_URL + "/{0}/exists", key), Boolean.class);
    }

    public List<ExchangeReplace> getExchangeReplaces() {
        ParameterizedTypeReference<List<ExchangeReplace>> returnTypeRef
                = new ParameterizedTypeReference<List<ExchangeReplace>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(
                EXCHANGE_REPLACES_URL, returnTypeRef);
    }

    public List<ExchangeReplace> getExchangeReplaces(int page, int size) {
        ParameterizedTypeReference<List<ExchangeReplace>> returnTypeRef
                = new ParameterizedTypeReference<List<ExchangeReplace>>() {};
        // page and size are concatenated into the query without checks, so zero or negative values
        // reach the server exactly as written.
        return restInvokerManager.getRestInvoker().invokeGet(
                EXCHANGE_REPLACES_URL + "?page=" + page + "&size=" + size, returnTypeRef);
    }

    public void addExchangeReplace(ExchangeReplace exchangeReplace) {
        // The POST reply is ignored, so the caller gets nothing back; addExchangeType, by
        // contrast, returns the server's copy.
        restInvokerManager.getRestInvoker().invokePost(EXCHANGE_REPLACES_URL, exchangeReplace);
    }

    public ExchangeReplace getExchangeReplace(String key) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(EXCHANGE_REPLACES_URL + "/{0}", key), ExchangeReplace.class);
    }

    public void updateExchangeReplace(String key, ExchangeReplace exchangeReplace) {
        restInvokerManager.getRestInvoker().invokePut(
                RestInvoker.urlBuild(EXCHANGE_REPLACES_URL + "/{0}", key), exchangeReplace);
    }

    public void removeExchangeReplace(String key) {
        restInvokerManager.getRestInvoker().invokeDelete(
                RestInvoker.urlBuild(EXCHANGE_REPLACES_URL + "/{0}", key));
    }
}
