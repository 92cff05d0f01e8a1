/*
 * Controls the server's price tag handler through three fixed URLs under handlers/priceTags:
 * isPaused reads its state with a GET, while pause and resume send PUTs with no body.
 */
package su.obvaza.cashserver.rest.client.entities;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class PriceTagsHandlerRestClient {
    
    private static final String BASE_URL = "handlers/priceTags";
    
    @Autowired private RestInvokerManager restInvokerManager;

    public boolean isPaused() {
        // Unboxed to boolean, so an empty reply body throws a NullPointerException.
        return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/paused", Boolean.class);
    }

    public void pause() {
        // No reply is read, so call isPaused afterwards to see the resulting state.
        restInvokerManager.getRestInvoker().invokePut(BASE_URL + "/pause");
    }

    public void resume() {
        restInvokerManager.getRestInvoker().invokePut(BASE_URL + "/resume");
    }
    
}
