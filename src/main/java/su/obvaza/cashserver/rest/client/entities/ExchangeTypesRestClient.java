/*
 * Client for the exchangeTypes resource. It offers a count, an existence check, a list of all
 * records, one page of them, or those with a given target type, and create, read, update and
 * delete by id. Unlike the replace and group clients, create and update here return the
 * ExchangeType decoded from the server's reply. Every call sends exactly one request through the
 * invoker the manager supplies at that moment.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.exchange.ExchangeType;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class ExchangeTypesRestClient {

    private static final String EXCHANGE_TYPES_URL = "exchangeTypes";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public Long countExchangeTypes() {
        return restInvokerManager.getRestInvoker().invokeGet(
                EXCHANGE_TYPES_URL + "/count", Long.class);
    }

    public Boolean existsExchangeType(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(EXCHANGE_TYPES_URL + "/{0}/exists", id), Boolean.class);
    }

    public List<ExchangeType> getExchangeTypes() {
        ParameterizedTypeReference<List<ExchangeType>> returnTypeRef
                = new ParameterizedTypeReference<List<ExchangeType>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(
                EXCHANGE_TYPES_URL, returnTypeRef);
    }

    public List<ExchangeType> getExchangeTypes(int page, int size) {
        ParameterizedTypeReference<List<ExchangeType>> returnTypeRef
                = new ParameterizedTypeReference<List<ExchangeType>>() {};
        // page and size go into the query without checks; page 0 with size 10 gives
        // exchangeTypes?page=0&size=10.
        return restInvokerManager.getRestInvoker().invokeGet(
                EXCHANGE_TYPES_URL + "?page=" + page + "&size=" + size, returnTypeRef);
    }

    public List<ExchangeType> getExchangeTypes(ExchangeType.TargetType targetType) {
        ParameterizedTypeReference<List<ExchangeType>> returnTypeRef
                = new ParameterizedTypeReference<List<ExchangeType>>() {};
        // The filter is sent as the enum constant's name(), and a null targetType throws
        // NullPointerException before any request is made.
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(EXCHANGE_TYPES_URL + "?targetType={0}", targetType.name()), returnTypeRef);
    }

    public ExchangeType addExchangeType(ExchangeType exchangeType) {
        // Returns the object decoded from the reply, not the argument, so callers should keep the
        // returned instance.
        return restInvokerManager.getRestInvoker().invokePost(
                EXCHANGE_TYPES_URL, exchangeType, ExchangeType.class);
    }

    public ExchangeType getExchangeType(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(
                RestInvoker.urlBuild(EXCHANGE_TYPES_URL + "/{0}", id), ExchangeType.class);
    }

    public ExchangeType updateExchangeType(String id, ExchangeType exchangeType) {
        // The PUT carries the whole object as its body, with the id in the path, and returns the
        // decoded reply.
        return restInvokerManager.getRestInvoker().invokePut(
                RestInvoker.urlBuild(EXCHANGE_TYPES_URL + "/{0}", id), exchangeType, ExchangeType.class);
    }

    /**
     * Deletes by id; no body is sent and no result is read.
     */
    public void removeExchangeType(String id) {
        restInvokerManager.getRestInvoker().invokeDelete(
                RestInvoker.urlBuild(EXCHANGE_TYPES_URL + "/{0}", id));
    }
}
