/*
 * Gives Spring code one injected RestClient through the IClientGetter interface; the setter lets
 * tests or wiring code swap the instance it returns.
 */
package su.obvaza.cashserver.rest.client;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ClientGetter implements IClientGetter {

    @Autowired
    private RestClient restClient;


    @Override
    public RestClient getClient() {
        return restClient;
    }

    public RestClient getRestClient() {
        return restClient;
    }

    public void setRestClient(RestClient restClient) {
        this.restClient = restClient;
    }
}
