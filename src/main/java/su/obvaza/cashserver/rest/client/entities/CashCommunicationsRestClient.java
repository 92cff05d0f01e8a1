/*
 * Sends a GET ping for one end point and returns the Long from the response body.
 */
package su.obvaza.cashserver.rest.client.entities;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvokerManager;

/**
 * REST Client для ресурса cashCommunications
 */
@Component
public class CashCommunicationsRestClient {

    private static final String CASH_COMMUNICATIONS_URL = "cashCommunications";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public Long ping(String endPointCode) {
        // endPointCode is appended as is rather than through urlBuild, so it is not
        // percent-encoded and must already be safe to place in a path.
        return restInvokerManager.getRestInvoker().invokeGet(CASH_COMMUNICATIONS_URL + "/ping/" + endPointCode, Long.class);
    }
}
