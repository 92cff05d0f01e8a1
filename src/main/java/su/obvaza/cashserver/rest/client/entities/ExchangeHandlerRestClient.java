/*
 * Reads and toggles the paused state of the exchange handler under handlers/exchange: a GET for
 * the status, and PUTs with no body to pause and resume.
 */
package su.obvaza.cashserver.rest.client.entities;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class ExchangeHandlerRestClient {

    private static final String BASE_URL = "handlers/exchange";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public boolean isPaused() {
        // The Boolean reply is unboxed, so a null body would throw NullPointerException.
        return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/paused", Boolean.class);
    }

    public void pause() {
        restInvokerManager.getRestInvoker().invokePut(BASE_URL + "/pause");
    }

    public void resume() {
        restInvokerManager.getRestInvoker().invokePut(BASE_URL + "/resume");
    }
}
