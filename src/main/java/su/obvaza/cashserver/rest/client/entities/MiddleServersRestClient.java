/*
 * Maps the middleServers REST resource onto Java calls for counting, listing, filtering, creating,
 * reading, updating and removing middle server records, plus control actions sent as bodiless
 * POSTs. Every method fetches the current RestInvoker from the injected manager and sends one
 * request; list results are decoded through ParameterizedTypeReference so elements arrive as
 * MiddleServerInfo. Servers are addressed by code in the path, by IP through a separate ip
 * segment, or filtered by group, tag or cluster id in the query string. Several URLs spell out
 * middleServers literally instead of using the constant, so renaming the resource means changing
 * both.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.cashregistry.domain.TreeExchangeMessage;
import su.obvaza.cashserver.core.middle.exception.ServerInitializationException;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.MiddleServerInfo;

/**
 * Класс для взаимодействия с таблицами MiddleServers через rest-контроллеры
 */
@Component
public class MiddleServersRestClient {
    private static final String MIDDLE_SERVERS_URL = "middleServers";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public Long countMiddleServers() {
        return restInvokerManager.getRestInvoker().invokeGet(MIDDLE_SERVERS_URL + "/count", Long.class);
    }

    public Boolean existsMiddleServer(String code) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(MIDDLE_SERVERS_URL + "/{0}/exists",
                code), Boolean.class);
    }

    public List<MiddleServerInfo> getMiddleServers() {
        // The anonymous subclass captures List<MiddleServerInfo> at runtime so the JSON array is
        // decoded into typed elements; the filtered lookups below reuse the same pattern.
        ParameterizedTypeReference<List<MiddleServerInfo>> returnTypeRef =
                new ParameterizedTypeReference<List<MiddleServerInfo>>() {
                };
        return restInvokerManager.getRestInvoker().invokeGet(MIDDLE_SERVERS_URL, returnTypeRef);
    }

    public List<MiddleServerInfo> getMiddleServersByGroupId(String groupId) {
        ParameterizedTypeReference<List<MiddleServerInfo>> returnTypeRef =
                new ParameterizedTypeReference<List<MiddleServerInfo>>() {
                };
        // Each filtered lookup sends a single filter; no method here combines groupId, tagId and
        // clusterId in one request.
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild
                        (MIDDLE_SERVERS_URL + "?groupId={0}",
                                groupId), returnTypeRef);
    }

    public List<MiddleServerInfo> getMiddleServersByTagId(String tagId) {
        ParameterizedTypeReference<List<MiddleServerInfo>> returnTypeRef =
                new ParameterizedTypeReference<List<MiddleServerInfo>>() {
                };
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(MIDDLE_SERVERS_URL +
                "?tagId={0}", tagId), returnTypeRef);
    }

    public List<MiddleServerInfo> getMiddleServersByClusterId(String clusterId) {
        ParameterizedTypeReference<List<MiddleServerInfo>> returnTypeRef =
                new ParameterizedTypeReference<List<MiddleServerInfo>>() {
                };
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild("middleServers?clusterId={0}",
                clusterId), returnTypeRef);
    }

    public void addMiddleServer(MiddleServerInfo middleServerInfo) {
        restInvokerManager.getRestInvoker().invokePost(MIDDLE_SERVERS_URL, middleServerInfo);
    }

    public MiddleServerInfo getMiddleServer(String code) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(MIDDLE_SERVERS_URL + "/{0}", code),
                MiddleServerInfo.class);
    }

    public MiddleServerInfo getMiddleServerByIp(String ip) {
        // Rejects null before any request is sent, since the replace call below would otherwise
        // fail with a NullPointerException.
        if (ip == null)
            throw new IllegalArgumentException("ip can't be null");
        String hostName = ip.replace('.', '-');
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild("middleServers/ip/{0}",
                hostName), MiddleServerInfo.class);
    }

    public void updateMiddleServer(String code, MiddleServerInfo middleServerInfo) {
        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(MIDDLE_SERVERS_URL + "/{0}", code),
                middleServerInfo);
    }

    public void removeMiddleServer(String code) {
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(MIDDLE_SERVERS_URL + "/{0}", code));
    }

    public void activateMiddleServerOnCentralServer(String middleServerId) throws ServerInitializationException {
        // Triggers initialisation with a POST that carries no body; the server id in the path is
        // the only input.
        restInvokerManager.getRestInvoker().invokePost(RestInvoker.urlBuild("middleServers/{0}/initMiddle", middleServerId));
    }

    public void deactivateMiddleServerOnCentralServer(String middleServerId, boolean forceDeactivate) throws ServerInitializationException {
        // The flag travels as the text true or false, e.g. id m1 with force set gives
        // middleServers/m1/deactivateMiddle?force=true.
        restInvokerManager.getRestInvoker().invokePost(RestInvoker.urlBuild("middleServers/{0}/deactivateMiddle?force={1}", middleServerId, Boolean.toString(forceDeactivate)));
    }

    public void resendFullTreeStateExchangeForMiddle(String middleServerId) throws ServerInitializationException {
        // Asks for the full tree state to be resent for this middle server, again as a bodiless
        // POST.
        restInvokerManager.getRestInvoker().invokePost(RestInvoker.urlBuild("middleServers/{0}/resendTreeMiddle", middleServerId));
    }

    public TreeExchangeMessage getFirstTreeExchangeMessage(String middleServerId) {
        // Fetches a single TreeExchangeMessage for the given server from its
        // firstTreeExchangeMessage sub-path.
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild("middleServers/{0}/firstTreeExchangeMessage", middleServerId),
                TreeExchangeMessage.class);
    }

    public void loadTreeExchangeMessages() {
        // Takes no server id: the POST goes to the collection-level loadTreeExchangeMessages path.
        restInvokerManager.getRestInvoker().invokePost("middleServers/loadTreeExchangeMessages");
    }

}
