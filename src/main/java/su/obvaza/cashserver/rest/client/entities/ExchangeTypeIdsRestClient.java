/*
 * Reads the full list of exchange type ids with one GET on exchangeTypeIds. The
 * ParameterizedTypeReference keeps the element type, so each entry in the body is decoded as an
 * ExchangeTypeId.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.exchange.ExchangeTypeId;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class ExchangeTypeIdsRestClient {

    private static final String EXCHANGE_TYPE_IDS_URL = "exchangeTypeIds";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public List<ExchangeTypeId> getExchangeTypeIds() {
        ParameterizedTypeReference<List<ExchangeTypeId>> returnTypeRef
                = new ParameterizedTypeReference<List<ExchangeTypeId>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(EXCHANGE_TYPE_IDS_URL, returnTypeRef);
    }
}
