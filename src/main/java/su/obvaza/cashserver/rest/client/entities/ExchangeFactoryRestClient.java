/*
 * Fetches exchange parameter lists for cashes, shops or middle servers from the exchangeFactories
 * endpoints. Each of the three public methods passes its own path suffix to one private helper.
 * The helper appends id and type as query parameters and sends a single GET.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.exchange.ExchangeParam;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;

@Component
public class ExchangeFactoryRestClient {

    private static final String EXCHANGE_FACTORY_URL = "exchangeFactories";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public List<ExchangeParam> getExchangeParamCash(String id, String type) {
        return getExchangeParam(id, type, "/cashes");
    }

    /**
     * A null type returns an immutable empty list without sending any request; id is not checked
     * and goes to UrlParamsBuilder as given.
     */
    private List<ExchangeParam> getExchangeParam(String id, String type, String prefix) {
        if (type == null) {
            return Collections.emptyList();
        } else {
            ParameterizedTypeReference<List<ExchangeParam>> returnTypeRef
                    = new ParameterizedTypeReference<List<ExchangeParam>>() {};

            StringBuilder resultUrl = new StringBuilder();
            resultUrl.append(EXCHANGE_FACTORY_URL);
            resultUrl.append(prefix);

            // The parameters are held in a HashMap, so their order in the query string depends on
            // how UrlParamsBuilder walks the map.
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            params.put("type", type);
            resultUrl.append(UrlParamsBuilder.build(params));

            return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), returnTypeRef);
        }
    }

    public List<ExchangeParam> getExchangeParamShop(String id, String type) {
        return getExchangeParam(id, type, "/shops");
    }

    public List<ExchangeParam> getExchangeParamMiddleServer(String id, String type) {
        return getExchangeParam(id, type, "/middleServers");
    }
}
