/*
 * Requests the dept report by PUTting the given ModelMap to reports/dept and returning the reply
 * body as a String. URL keeps its trailing slash so report names append directly.
 */
package su.obvaza.cashserver.rest.client.entities;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;

import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class ReportsRestClient {
    
    private static final String URL = "reports/";
    
    @Autowired private RestInvokerManager restInvokerManager;

    public String dept(ModelMap param) {
        return restInvokerManager.getRestInvoker().invokePut(URL + "dept", param, String.class);
    }
    
}
