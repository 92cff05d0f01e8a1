/*
 * Provides create, read, update and delete calls for tooltips on the remote "toolTips" resource,
 * plus a full listing. Each method gets the current RestInvoker from RestInvokerManager and sends
 * one request. Ids fill the {0} placeholder in the item path.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.ToolTip;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class ToolTipsRestClient {

    private static final String TOOLTIP_URL = "toolTips";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public List<ToolTip> getToolTips() {
        ParameterizedTypeReference<List<ToolTip>> returnTypeRef =
            new ParameterizedTypeReference<List<ToolTip>>() {
            };
        return restInvokerManager.getRestInvoker().invokeGet(TOOLTIP_URL, returnTypeRef);
    }

    public ToolTip getToolTip(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(TOOLTIP_URL + "/{0}", id),
            ToolTip.class);
    }

    /**
     * Unlike TagsRestClient.addTag, create and update read no reply, so a caller needing the
     * stored tooltip must fetch it again with getToolTip.
     */
    public void addToolTip(ToolTip toolTip) {
        restInvokerManager.getRestInvoker().invokePost(TOOLTIP_URL, toolTip);
    }

    public void updateToolTip(String id, ToolTip toolTip) {
        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(TOOLTIP_URL + "/{0}", id), toolTip);
    }

    public void removeToolTip(String id) {
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(TOOLTIP_URL + "/{0}", id));
    }

}
