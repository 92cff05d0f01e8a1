/*
 * Wraps the server's tree REST endpoints as Java calls, so callers can act on tree elements and
 * query cashes, shops, groups, middle servers and scales. Each method builds a relative path under
 * either the manage or the info prefix and adds parameters through UrlParamsBuilder or
 * RestInvoker.urlBuild. It then sends the request through the RestInvoker that RestInvokerManager
 * returns at that moment. Every method with an elementId parameter rejects a null or empty value
 * with a logged IllegalArgumentException before any request is made. The class holds no per-call
 * state apart from the injected manager, so its methods need no particular call order.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;

import su.obvaza.cashserver.core.CSType;
import su.obvaza.cashserver.core.Owner;
import su.obvaza.cashserver.core.UnloadTask;
import su.obvaza.cashserver.core.cashregistry.domain.WebUser;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictGenerate;
import su.obvaza.cashserver.core.cashregistry.domain.tree.SummaryTablePageRecord;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;
import su.obvaza.cashserver.rest.domain.CashInfo;
import su.obvaza.cashserver.rest.domain.GroupInfo;
import su.obvaza.cashserver.rest.domain.MiddleServerInfo;
import su.obvaza.cashserver.rest.domain.ScaleInfo;
import su.obvaza.cashserver.rest.domain.ShopDiagnosticType;
import su.obvaza.cashserver.rest.domain.ShopInfo;
import su.obvaza.cashserver.rest.domain.SummaryMiddleServerRecord;
import su.obvaza.cashserver.rest.domain.TreeNodesInfo;
import su.obvaza.cashserver.rest.domain.UnloadableDiagnosticInfo;
import su.obvaza.cashserver.rest.domain.converter.DateParser;

@Component
public class TreeManagerRestClient {

    /**
     * Records the message of each argument-check failure just before the matching exception is
     * thrown, so the failure shows in the log even if the caller swallows the exception.
     */
    private static final Logger log = LoggerFactory.getLogger(TreeManagerRestClient.class);

    /**
     * Path prefix for the calls that ask the server to act: delete, unload, load and exchange
     * start.
     */
    private static final String TREE_MANAGE = "tree/manage";
    
    /**
     * Path prefix for the query calls: child checks, filters, selection, lookups, summaries and
     * diagnostics.
     */
    private static final String TREE_INFO = "tree/info";

    /**
     * Shared text for both the log entry and the IllegalArgumentException when the user is
     * missing, so the two always carry the same message.
     */
    private static final String USER_NULL_MESS = "User cann`t be null";

    private static final String ID_NULL_MESS = "Element ID cannot be null or empty";

    /**
     * Supplies the RestInvoker; every method calls getRestInvoker() at request time instead of
     * keeping an invoker in a field.
     */
    @Autowired
    private RestInvokerManager restInvokerManager;

    /**
     * Sends one DELETE to the manage path, with the whole ID list passed to UrlParamsBuilder under
     * the parameter name id; no body is sent, nothing is returned, and the list is not checked
     * here.
     */
    public void removeElements(List<String> elementIds) {
        restInvokerManager.getRestInvoker().invokeDelete(new StringBuilder(TREE_MANAGE)
                .append(UrlParamsBuilder.build("id", elementIds)).toString());
    }
    
    public void unloudDictionary(List<String> elementIds, List<UnloadTask> unloadTasks, WebUser user){
        // Posts to manage/unload a body map holding the element IDs, a tasks map from each task's
        // element name to its full flag, and the user's name.
        String resultUrl = new StringBuilder(TREE_MANAGE)
                .append("/unload").toString();
        ModelMap body = new ModelMap();
        // Any null argument ends the call silently, with no request and no exception, unlike
        // loadSales, which throws when the user is missing.
        if(elementIds == null || unloadTasks == null || user == null){
            return;
        }
        body.put("ids", elementIds);
        // Keyed by element name, so two tasks for the same element collapse into one: a task for A
        // with full=true followed by one for A with full=false sends only A=false.
        Map<String, Boolean> tasks = new HashMap<>();
        for (UnloadTask unloadTask : unloadTasks) {
            tasks.put(unloadTask.getElement().getName(), unloadTask.isFull());
        }
        body.put("tasks", tasks);
        body.put("username", user.getName());
        restInvokerManager.getRestInvoker().invokePost(resultUrl, body);
    }
    
    /**
     * Posts to manage/load with the start date, end date and user name as URL parameters and the
     * element ID list as the body; only the user is checked, and the dates go through
     * DateParser.dateToString as given.
     */
    public void loadSales(Date startDate, Date endDate, WebUser user, List<String> elementIds){
        if (user == null) {
            log.error(USER_NULL_MESS);
            throw new IllegalArgumentException(USER_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_MANAGE)
                 .append("/load");
        final Map<String, String> params = new HashMap<>();
        params.put("startdate", DateParser.dateToString(startDate));
        params.put("enddate", DateParser.dateToString(endDate));
        params.put("username", user.getName());
        resultUrl.append(UrlParamsBuilder.build(params));
        restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), elementIds);        
    }
    
    /**
     * Follows the same steps as loadSales but for one middle server: the shop and cash IDs join
     * the URL parameters, and the middle ID string itself is the request body.
     */
    public void loadSalesFromMiddle(String middleId, Date startDate, Date endDate, String shopId, String cashId, WebUser user){
        if (user == null) {
            log.error(USER_NULL_MESS);
            throw new IllegalArgumentException(USER_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_MANAGE)
                 .append("/loadForShop");
        final Map<String, String> params = new HashMap<>();
        params.put("startdate", DateParser.dateToString(startDate));
        params.put("enddate", DateParser.dateToString(endDate));
        params.put("shopid", shopId);
        params.put("cashid", cashId);
        params.put("username", user.getName());
        resultUrl.append(UrlParamsBuilder.build(params));
        restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), middleId);        
    }
    
    /**
     * Starts an exchange on one element with a GET that has the ID as the last path segment, so ID
     * 15 gives tree/manage/startexchange/15; the response is not read.
     */
    public void startExchange(String elementId){
        if (elementId == null
            || elementId.isEmpty()) {
            log.error(ID_NULL_MESS);
            throw new IllegalArgumentException(ID_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_MANAGE)
                 .append("/startexchange/")
                 .append(elementId);
        restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString());        
    }
    
    /**
     * Asks whether any of the given elements has a child of any kind; the list is the POST body,
     * and the Boolean reply is unboxed into the primitive return value.
     */
    public boolean hasAnyoneChild(List<String> elementIds){
        String resultUrl = new StringBuilder(TREE_INFO)
                .append("/checkchild/all")
                .toString();
        return restInvokerManager.getRestInvoker().invokePost(resultUrl, elementIds, Boolean.class);
    }
    
    /**
     * Same call as hasAnyoneChild, but on checkchild/shop, so it asks only about shop children.
     */
    public boolean hasAnyoneShopChild(List<String> elementIds){
        String resultUrl = new StringBuilder(TREE_INFO)
                .append("/checkchild/shop")
                .toString();
        return restInvokerManager.getRestInvoker().invokePost(resultUrl, elementIds, Boolean.class);
    }
    
    /**
     * Returns the cashes under one element that match the table state. reqursive is sent as the
     * text true or false, and clusterId is sent as given. The ParameterizedTypeReference lets the
     * invoker build a typed List<CashInfo> despite generic erasure.
     */
    public List<CashInfo> getFilteredCashes(String elementId, boolean reqursive, String clusterId, SummaryTablePageRecord state){
        if (elementId == null
            || elementId.isEmpty()) {
            log.error(ID_NULL_MESS);
            throw new IllegalArgumentException(ID_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/filter/cashes");
        final Map<String, String> params = new HashMap<>();
        params.put("id", elementId);
        params.put("reqursive", String.valueOf(reqursive));
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));
        ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>() {};
        // A null state is replaced by a fresh SummaryTablePageRecord so that a body is still
        // posted; the shop, group and middle variants instead call the overload that takes no
        // body.
        if(state == null){
            return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), new SummaryTablePageRecord(), returnTypeRef);            
        }
        return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), state, returnTypeRef);
    }
    
    /**
     * Mirrors getFilteredCashes for shops; it differs in the filter/shops path and in posting with
     * no body when state is null.
     */
    public List<ShopInfo> getFilteredShops(String elementId, boolean reqursive, String clusterId, SummaryTablePageRecord state){
        if (elementId == null
            || elementId.isEmpty()) {
            log.error(ID_NULL_MESS);
            throw new IllegalArgumentException(ID_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/filter/shops");
        final Map<String, String> params = new HashMap<>();
        params.put("id", elementId);
        params.put("reqursive", String.valueOf(reqursive));
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>() {};
        if(state == null){
            return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), returnTypeRef);            
        }
        return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), state, returnTypeRef);
    }
    
    /**
     * Same steps as getFilteredShops, on filter/groups, read back as GroupInfo records.
     */
    public List<GroupInfo> getFilteredGroups(String elementId, boolean reqursive, String clusterId, SummaryTablePageRecord state){
        if (elementId == null
            || elementId.isEmpty()) {
            log.error(ID_NULL_MESS);
            throw new IllegalArgumentException(ID_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/filter/groups");
        final Map<String, String> params = new HashMap<>();
        params.put("id", elementId);
        params.put("reqursive", String.valueOf(reqursive));
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));
        ParameterizedTypeReference<List<GroupInfo>> returnTypeRef = new ParameterizedTypeReference<List<GroupInfo>>() {};
        if(state == null){
            return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), returnTypeRef);            
        }
        return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), state, returnTypeRef);
    }
    
    /**
     * Same steps as getFilteredShops, on filter/middles, read back as MiddleServerInfo records.
     */
    public List<MiddleServerInfo> getFilteredMiddles(String elementId, boolean reqursive, String clusterId, SummaryTablePageRecord state){
        if (elementId == null
            || elementId.isEmpty()) {
            log.error(ID_NULL_MESS);
            throw new IllegalArgumentException(ID_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/filter/middles");
        final Map<String, String> params = new HashMap<>();
        params.put("id", elementId);
        params.put("reqursive", String.valueOf(reqursive));
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));
        ParameterizedTypeReference<List<MiddleServerInfo>> returnTypeRef = new ParameterizedTypeReference<List<MiddleServerInfo>>() {};
        if(state == null){
            return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), returnTypeRef);            
        }
        return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), state, returnTypeRef);
    }
    
    /**
     * Tells whether the element has any child that passes the filter; it returns the boxed Boolean
     * from the invoker as is, while hasAnyoneChild unboxes its result.
     */
    public Boolean hasChildFilteredObject(String elementId, SummaryTablePageRecord state, boolean reqursive, String clusterId) {
        if (elementId == null
            || elementId.isEmpty()) {
            log.error(ID_NULL_MESS);
            throw new IllegalArgumentException(ID_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/filter/checkchild/all");
        final Map<String, String> params = new HashMap<>();
        params.put("id", elementId);
        params.put("reqursive", String.valueOf(reqursive));
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));
        if (state == null) {
            return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), Boolean.class);
        }
        return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), state, Boolean.class);
    }
    
    /**
     * Fetches the filtered children of the element as one TreeNodesInfo object, using the same id,
     * reqursive and clusterid parameters as hasChildFilteredObject, so the two answer about the
     * same set.
     */
    public TreeNodesInfo getChildFilteredObject(String elementId, SummaryTablePageRecord state, boolean reqursive, String clusterId){
        if (elementId == null
            || elementId.isEmpty()) {
            log.error(ID_NULL_MESS);
            throw new IllegalArgumentException(ID_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/filter/child/all");
        final Map<String, String> params = new HashMap<>();
        params.put("id", elementId);
        params.put("reqursive", String.valueOf(reqursive));
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));
        if (state == null) {
            return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), TreeNodesInfo.class);
        }
        return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), state, TreeNodesInfo.class);
    }
    
    /**
     * Filters all cashes of a cluster with no starting element, so only clusterid goes into the
     * URL and no ID check is needed.
     */
    public List<CashInfo> getFilteredAllCashes(String clusterId, SummaryTablePageRecord state){
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/filter/allcash");
        final Map<String, String> params = new HashMap<>();
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));
        ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>() {};
        if(state == null){
            return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), returnTypeRef);            
        }
        return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), state, returnTypeRef);
    }
    
    /**
     * Posts the table state to filter/summary with the cluster and middle IDs as URL parameters,
     * and reads back a list of the same record type it sends; a null state posts no body at all.
     */
    public List<SummaryTablePageRecord> getSummaryRecords(String clusterId, SummaryTablePageRecord state, String middleId){
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/filter/summary");
        final Map<String, String> params = new HashMap<>();
        params.put("clusterid", clusterId);
        params.put("middleid", middleId);
        resultUrl.append(UrlParamsBuilder.build(params));
        ParameterizedTypeReference<List<SummaryTablePageRecord>> returnTypeRef = new ParameterizedTypeReference<List<SummaryTablePageRecord>>() {};
        if(state == null){
            return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), returnTypeRef);            
        }
        return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), state, returnTypeRef);
    }
    
    /**
     * Sends the element ID list as the POST body to select/cash and returns the cashes the server
     * reports for those elements; the list is passed on unchecked.
     */
    public List<CashInfo> selectCashesOnly(List<String> elementIds){
        String resultUrl = new StringBuilder(TREE_INFO)
                .append("/select/cash")
                .toString();
        ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>() {};
        return restInvokerManager.getRestInvoker().invokePost(resultUrl, elementIds, returnTypeRef);
    }
    
    /**
     * Lists the shops found under one element with a GET that carries the ID as the id parameter.
     */
    public List<ShopInfo> getSubShops(String elementId){
        if (elementId == null
            || elementId.isEmpty()) {
            log.error(ID_NULL_MESS);
            throw new IllegalArgumentException(ID_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/find/shop");
        final Map<String, String> params = new HashMap<>();
        params.put("id", elementId);
        resultUrl.append(UrlParamsBuilder.build(params));
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), returnTypeRef);
    }
    
    /**
     * Same as getSubShops, but on find/middle, read back as MiddleServerInfo records.
     */
    public List<MiddleServerInfo> getSubMiddles(String elementId){
        if (elementId == null
            || elementId.isEmpty()) {
            log.error(ID_NULL_MESS);
            throw new IllegalArgumentException(ID_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/find/middle");
        final Map<String, String> params = new HashMap<>();
        params.put("id", elementId);
        resultUrl.append(UrlParamsBuilder.build(params));
        ParameterizedTypeReference<List<MiddleServerInfo>> returnTypeRef = new ParameterizedTypeReference<List<MiddleServerInfo>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), returnTypeRef);
    }
    
    /**
     * Uses a POST with no body, while the shop and middle lookups for the current server below use
     * GET; in all three, the path alone selects the data.
     */
    public List<CashInfo> getCashesForCurrentServer(){
        String resultUrl = new StringBuilder(TREE_INFO)
                .append("/find/servercashes")
                .toString();
        ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>() {};
        return restInvokerManager.getRestInvoker().invokePost(resultUrl, returnTypeRef);
    }
    
    /**
     * Plain GET on find/servershops with no parameters, read back as a typed ShopInfo list.
     */
    public List<ShopInfo> getShopsForCurrentServer(){
        String resultUrl = new StringBuilder(TREE_INFO)
                .append("/find/servershops")
                .toString();
        ParameterizedTypeReference<List<ShopInfo>> returnTypeRef = new ParameterizedTypeReference<List<ShopInfo>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
    }
    
    /**
     * Plain GET on find/servermiddles with no parameters, read back as a typed MiddleServerInfo
     * list.
     */
    public List<MiddleServerInfo> getMiddlesForCurrentServer(){
        String resultUrl = new StringBuilder(TREE_INFO)
                .append("/find/servermiddles")
                .toString();
        ParameterizedTypeReference<List<MiddleServerInfo>> returnTypeRef = new ParameterizedTypeReference<List<MiddleServerInfo>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
    }
    
    /**
     * Reads the middle-server summary rows with a plain GET on servermiddles, directly under the
     * info prefix rather than under find.
     */
    public List<SummaryMiddleServerRecord> getSummaryMiddleServerRecords(){
        String resultUrl = new StringBuilder(TREE_INFO)
                .append("/servermiddles")
                .toString();
        ParameterizedTypeReference<List<SummaryMiddleServerRecord>> returnTypeRef = new ParameterizedTypeReference<List<SummaryMiddleServerRecord>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
    }

    /**
     * Scale variant of getFilteredCashes, which likewise posts an empty SummaryTablePageRecord
     * when state is null. Because reqursive is a boxed Boolean here, String.valueOf turns a null
     * value into the text null in the URL.
     */
    public List<ScaleInfo> getFilteredScales(String elementId, Boolean reqursive, String clusterId, SummaryTablePageRecord state){
        if (elementId == null
            || elementId.isEmpty()) {
            log.error(ID_NULL_MESS);
            throw new IllegalArgumentException(ID_NULL_MESS);
        }
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/filter/scales");
        final Map<String, String> params = new HashMap<>();
        params.put("id", elementId);
        params.put("reqursive", String.valueOf(reqursive));
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));
        ParameterizedTypeReference<List<ScaleInfo>> returnTypeRef = new ParameterizedTypeReference<List<ScaleInfo>>() {};
        if(state == null){
            return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), new SummaryTablePageRecord(), returnTypeRef);            
        }
        return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), state, returnTypeRef);
    }

    /**
     * Cluster-wide scale filter, built the same way as getFilteredAllCashes but on
     * filter/allscale.
     */
    public List<ScaleInfo> getFilteredAllScales(String clusterId, SummaryTablePageRecord state){
        final StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(TREE_INFO)
                 .append("/filter/allscale");
        final Map<String, String> params = new HashMap<>();
        params.put("clusterid", clusterId);
        resultUrl.append(UrlParamsBuilder.build(params));
        ParameterizedTypeReference<List<ScaleInfo>> returnTypeRef = new ParameterizedTypeReference<List<ScaleInfo>>() {};
        if(state == null){
            return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), returnTypeRef);            
        }
        return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), state, returnTypeRef);
    }

    /**
     * Gets diagnostic info for one server object. RestInvoker.urlBuild receives the template
     * together with the ID, the type's text and the line count, which fill the placeholders {0},
     * {1} and {2} in that order. type must be non-null, because toString is called on it.
     */
    public UnloadableDiagnosticInfo getUnloadableDiagnosticInfo(String serverObjectId, ShopDiagnosticType type, Integer tailLines) {
        final StringBuilder url = new StringBuilder()
                .append(TREE_INFO)
                .append("/diags/{0}/type/{1}?tailLines={2}");
        // With no count requested, the tail defaults to 30 lines, so the URL ends in tailLines=30.
        if (tailLines == null) {
            tailLines = 30;
        }
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(url.toString(),
                serverObjectId, type.toString(), tailLines.toString()), UnloadableDiagnosticInfo.class);
    }

    /**
     * Queues one dictionary build for a tree object and returns the DictGenerate entries the
     * server sends back.
     */
    public List<DictGenerate> addDictToQueue(String treeObjectId, UnloadTask unloadTask, Owner owner){
        final StringBuilder url = new StringBuilder()
                .append("tree/elements/{0}/dicts");
        final ModelMap body = new ModelMap();
        // A missing task or task element returns an empty list without sending any request.
        if(unloadTask != null && unloadTask.getElement() != null){
            body.put("dictId", unloadTask.getElement().getName());
            body.put("full", unloadTask.isFull());
        } else {
            return Collections.emptyList();
        }
        ParameterizedTypeReference<List<DictGenerate>> returnTypeRef = new ParameterizedTypeReference<List<DictGenerate>>() {};
        // HAHNDLE owners are sent as the CCS type name and every other owner, null included, as
        // CS. The parameter is appended to the template before urlBuild fills {0} with
        // treeObjectId.
        url.append(UrlParamsBuilder.build("owner", owner == Owner.HAHNDLE ? CSType.CCS.name() : CSType.CS.name()));
        return restInvokerManager.getRestInvoker().invokePost(RestInvoker.urlBuild(url.toString(),
                treeObjectId), body, returnTypeRef);
    }
}
