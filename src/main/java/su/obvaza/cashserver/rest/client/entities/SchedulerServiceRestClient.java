/*
 * Sends control requests for a named scheduler through the shared rest invoker, using the
 * scheduler string as the base path: POST to recreate, PUT to pause or resume, and GET to read its
 * WorkingState.
 */
package su.obvaza.cashserver.rest.client.entities;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.scheduler.WorkingState;

@Component
public class SchedulerServiceRestClient {

    @Autowired
    private RestInvokerManager restInvokerManager;

    // SCHEDULER

    public void recreateProcess(String scheduler) {
        // The scheduler string is joined without escaping, so "orders" gives "orders/recreate".
        restInvokerManager.getRestInvoker().invokePost(scheduler + "/recreate");
    }

    public WorkingState getStatus(String scheduler) {
        return restInvokerManager.getRestInvoker().invokeGet(scheduler + "/status", WorkingState.class);
    }

    public void resumeService(String scheduler) {
        restInvokerManager.getRestInvoker().invokePut(scheduler + "/resume");
    }

    public void pauseService(String scheduler) {
        restInvokerManager.getRestInvoker().invokePut(scheduler + "/pause");
    }
}
