/*
 * Each method passes its arguments straight to the injected connection holder and returns its
 * result, so the REST clients share one Spring bean for the current RestInvoker and for changing
 * host, port and user details.
 */
package su.obvaza.cashserver.rest.client;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RestInvokerManager {

    @Autowired
    private RestConnectionHolderImpl restConnectionHolder;

    /**
     * The clients call this on every request instead of keeping the invoker, so each request uses
     * whatever invoker the holder returns at that moment.
     */
    public RestInvoker getRestInvoker() {
        return restConnectionHolder.getRestInvoker();
    }

    public void setDefault(String host, String port) {
        restConnectionHolder.setDefault(host, port);
    }

    public boolean setUserInfo(String login, String password, String userAddress, String sessionId) {
        return restConnectionHolder.setUserInfo(login, password, userAddress, sessionId);
    }

    public void resetUserInfo() {
        restConnectionHolder.resetUserInfo();
    }

    public void setUseGlobalAuth(boolean useGlobalAuth) {
        restConnectionHolder.setUseGlobalAuth(useGlobalAuth);
    }
}
