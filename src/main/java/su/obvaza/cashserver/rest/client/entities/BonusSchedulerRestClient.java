package su.obvaza.cashserver.rest.client.entities;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

/**
 * REST Client для ресурса schedulers/bonuses
 */
@Component
public class BonusSchedulerRestClient extends SchedulerServiceRestClient {

    private static final String BONUS_SCHEDULER_URL = "schedulers/bonuses";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public void executeImpact(String expression, String terminalId, String[] tagIds) {
        // expression and terminalId are encoded into the path. tagIds is sent as the JSON request
        // body.
        restInvokerManager.getRestInvoker().invokePost(RestInvoker.urlBuild(BONUS_SCHEDULER_URL + "/execute/{0}/{1}", expression, terminalId), tagIds);
    }
}
