/*
 * Lists, adds and changes the status of bonus terminals through the shared RestInvoker, using JSON
 * bodies and encoding terminal ids with urlBuild.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.TerminalInfo;

/**
 * REST Client для ресурса bonusTerminals
 */
@Component
public class BonusesRestClient {

    private static final String BONUSES_URL = "bonusTerminals";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public List<TerminalInfo> getTerminals() {
        ParameterizedTypeReference<List<TerminalInfo>> returnTypeRef = new ParameterizedTypeReference<List<TerminalInfo>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(BONUSES_URL, returnTypeRef);
    }

    public void addTerminal(TerminalInfo terminal) {
        restInvokerManager.getRestInvoker().invokePost(BONUSES_URL, terminal);
    }

    public void setTerminalStatus(String terminalId, TerminalInfo.TerminalStatus status) {
        // A fresh TerminalInfo carries only the new status, and its other fields keep their
        // defaults. It is sent as the PUT body to the terminal's status path.
        TerminalInfo info = new TerminalInfo();
        info.setStatus(status);

        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(BONUSES_URL + "/{0}/status", terminalId), info);
    }

    public TerminalInfo.TerminalStatus getTerminalStatus(String terminalId) {
        // The response body is read straight into the TerminalStatus enum, so the server must
        // return a value that matches one of its constants.
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(BONUSES_URL + "/{0}/status", terminalId), TerminalInfo.TerminalStatus.class);
    }
}
