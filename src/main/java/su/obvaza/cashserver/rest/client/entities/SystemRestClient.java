/*
 * Exposes the remote server's system endpoints: status and thread snapshots, operating mode and
 * middle-server binding, hardware and license queries, and a per-middle-server queue of tree
 * exchange messages. Each method gets the current RestInvoker from RestInvokerManager and makes
 * one request under the relative "system" root, with no client-side state kept between calls. The
 * status reads come back as untyped ModelMap, so callers must know the keys the server sends;
 * mode, license and tree-exchange calls use dedicated domain types.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;
import org.springframework.util.CollectionUtils;

import su.obvaza.cashserver.core.cashregistry.domain.TreeExchangeMessage;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.CashServerModeInfo;
import su.obvaza.cashserver.rest.domain.LicenseInfo;
import su.obvaza.cashserver.rest.domain.MiddleServerInfo;
import su.obvaza.cashserver.rest.domain.TreeExchangeInfo;
import su.obvaza.cashserver.rest.domain.UpdateCashServerModeBody;

@Component
public class SystemRestClient {

    private static final String SYSTEM_URL = "system";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public ModelMap getInfo() {
        return restInvokerManager.getRestInvoker().invokeGet(SYSTEM_URL + "/info", ModelMap.class);
    }

    public ModelMap getState() {
        return restInvokerManager.getRestInvoker().invokeGet(SYSTEM_URL + "/state", ModelMap.class);
    }

    /**
     * The five thread-state methods differ only in the path segment under system/threads; a new
     * one follows the same one-line pattern.
     */
    public ModelMap getThreadDictState() {
        return restInvokerManager.getRestInvoker().invokeGet(SYSTEM_URL + "/threads/dicts", ModelMap.class);
    }

    public ModelMap getThreadSaleState() {
        return restInvokerManager.getRestInvoker().invokeGet(SYSTEM_URL + "/threads/sales", ModelMap.class);
    }

    public ModelMap getThreadSaleQueueState() {
        return restInvokerManager.getRestInvoker().invokeGet(SYSTEM_URL + "/threads/salesQueue",
                ModelMap.class);
    }

    public ModelMap getThreadDictSignalState() {
        return restInvokerManager.getRestInvoker().invokeGet(SYSTEM_URL + "/threads/exchangeDicts",
                ModelMap.class);
    }

    public ModelMap getThreadSaleSignalState() {
        return restInvokerManager.getRestInvoker().invokeGet(SYSTEM_URL + "/threads/exchangeSales",
                ModelMap.class);
    }

    public CashServerModeInfo getCashServerModeInfo() {
        return restInvokerManager.getRestInvoker().invokeGet(SYSTEM_URL + "/mode", CashServerModeInfo.class);
    }

    /**
     * Posts the update body and returns the mode information from the reply, so callers can see
     * the resulting mode without a separate getCashServerModeInfo call.
     */
    public CashServerModeInfo bindMiddleServer(UpdateCashServerModeBody updateCashServerModeBody) {
        return restInvokerManager.getRestInvoker().invokePost(SYSTEM_URL + "/bindMiddleServer",
                updateCashServerModeBody,
                CashServerModeInfo.class);
    }

    /**
     * Returns the same reply type as bindMiddleServer, so both transitions report the mode the
     * server ends up in.
     */
    public CashServerModeInfo deactivateMiddleServer(MiddleServerInfo middleServerInfo) {
        return restInvokerManager.getRestInvoker().invokePost(SYSTEM_URL + "/deactivateMiddleServer", middleServerInfo,
                CashServerModeInfo.class);
    }

    public ModelMap getHardwareInfo() {
        return restInvokerManager.getRestInvoker().invokeGet(SYSTEM_URL + "/hardware/info", ModelMap.class);
    }

    public Boolean isValidLicense() {
        return restInvokerManager.getRestInvoker().invokeGet(SYSTEM_URL + "/license/isValid", Boolean.class);
    }

    public LicenseInfo getLicenseInfo() {
        return restInvokerManager.getRestInvoker().invokeGet(SYSTEM_URL + "/license/info", LicenseInfo.class);
    }

    public TreeExchangeInfo getTreeExchangeInfo() {
        return restInvokerManager.getRestInvoker()
                .invokeGet(SYSTEM_URL + "/middle/treeInfo", TreeExchangeInfo.class);

    }

    /**
     * middleServerId fills {0}; this method and deleteTreeExchangeMessage address the same
     * treeExchangeMessage path, one reading the first message and the other removing a message by
     * its messageId.
     */
    public TreeExchangeMessage getFirstTreeExchangeMessage(String middleServerId) {
        return restInvokerManager.getRestInvoker()
                .invokeGet(RestInvoker.urlBuild(SYSTEM_URL + "/middleServerId/{0}/treeExchangeMessage/first",
                        middleServerId), TreeExchangeMessage.class);
    }

    public void deleteTreeExchangeMessage(String middleServerId, String messageId) {
        restInvokerManager.getRestInvoker().
                invokeDelete(RestInvoker.urlBuild(
                        SYSTEM_URL + "/middleServerId/{0}/treeExchangeMessage/messageId/{1}",
                         middleServerId, messageId));
    }

    /**
     * CollectionUtils.isEmpty is true for both null and an empty list, so in either case no
     * request is made at all.
     */
    public void loadTreeExchangeMessagesOnCcs(List<TreeExchangeMessage> messagesFromMcs) {
        if (CollectionUtils.isEmpty(messagesFromMcs)) {
            return;
        }

        restInvokerManager.getRestInvoker().invokePost(SYSTEM_URL + "/loadTreeExchangeMessagesOnCcs", messagesFromMcs);
    }
}
