package su.obvaza.cashserver.rest.client.entities;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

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
        // expression and terminalId are concatenated without encoding. tagIds is sent as the JSON
        // request body.
        restInvokerManager.getRestInvoker().invokePost(BONUS_SCHEDULER_URL + "/execute/" + expression + "/" + terminalId, tagIds);
    }
}
