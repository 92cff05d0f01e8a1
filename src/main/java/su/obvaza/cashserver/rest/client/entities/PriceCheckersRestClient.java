/*
 * Calls the cash server's REST API for price checker devices: device records, dictionary loading,
 * message queues, logs and ping. Each request method asks the injected RestInvokerManager for a
 * RestInvoker at call time and sends exactly one GET, POST, PUT or DELETE to a relative path, so
 * the class keeps no state beyond that manager and two path prefixes. Device, dictionary,
 * queue-post, log and ping paths sit under priceCheckers, while queue reads, counts and deletes
 * use the shared queue prefix. Most paths are templates with positional placeholders filled by
 * RestInvoker.urlBuild; the log and ping calls concatenate the code instead.
 */
package su.obvaza.cashserver.rest.client.entities;

import com.google.common.collect.Lists;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;

import su.obvaza.cashserver.core.QueueMessage;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictGenerate;
import su.obvaza.cashserver.log.LogRecord;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;
import su.obvaza.cashserver.rest.domain.PriceCheckerInfo;
import su.obvaza.cashserver.rest.domain.QueueInformationInfo;
import su.obvaza.cashserver.rest.domain.QueueMessageInfo;
import su.obvaza.cashserver.rest.domain.TypeOfQueueInfo;
import su.obvaza.cashserver.rest.domain.converter.DateParser;

@Component
public class PriceCheckersRestClient {
    
    /**
     * Root of the device resource. Every path here except the queue reads, counts and deletes
     * starts with it.
     */
    private final static String PRICE_CHECKERS_URL = "priceCheckers";
    /**
     * Queue reads and deletes go under this prefix and are keyed only by device code.
     * PricePrintersRestClient uses exactly the same paths.
     */
    private final static String QUEUE_URL = "queue";
    
    /**
     * Asked for a RestInvoker on every call rather than holding one, so each request uses whatever
     * invoker the manager returns at that moment.
     */
    @Autowired private RestInvokerManager restInvokerManager;

    public Long count() {
        return restInvokerManager.getRestInvoker().invokeGet(PRICE_CHECKERS_URL + "/count", Long.class);
    }

    public Boolean exists(String priceCheckerCode) {
        // priceCheckerCode fills {0}, giving priceCheckers/<code>/exists.
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(PRICE_CHECKERS_URL + "/{0}/exists", priceCheckerCode), Boolean.class);
    }

    public List<PriceCheckerInfo> findAll() {
        // The anonymous subclass keeps the generic element type at runtime, so the reply can be
        // read as List<PriceCheckerInfo> and not a raw List.
        ParameterizedTypeReference<List<PriceCheckerInfo>> returnTypeRef = new ParameterizedTypeReference<List<PriceCheckerInfo>>() { };
        return restInvokerManager.getRestInvoker().invokeGet(PRICE_CHECKERS_URL, returnTypeRef);
    }

    public List<PriceCheckerInfo> findByShopCode(String shopId) {
        ParameterizedTypeReference<List<PriceCheckerInfo>> returnTypeRef = new ParameterizedTypeReference<List<PriceCheckerInfo>>() { };
        // The filter goes in the query string, e.g. shopId S1 gives priceCheckers?shopId=S1.
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(PRICE_CHECKERS_URL + "?shopId={0}", shopId),
                                                                                returnTypeRef);
    }

    public List<PriceCheckerInfo> findByClusterId(String clusterId) {
        ParameterizedTypeReference<List<PriceCheckerInfo>> returnTypeRef = new ParameterizedTypeReference<List<PriceCheckerInfo>>() { };
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(PRICE_CHECKERS_URL + "?clusterId={0}", clusterId),
                                                                                returnTypeRef);
    }

    public void add(PriceCheckerInfo priceChecker) {
        // POSTs to the collection root, and nothing from the reply is handed back to the caller.
        restInvokerManager.getRestInvoker().invokePost(PRICE_CHECKERS_URL, priceChecker);
    }

    public PriceCheckerInfo get(String priceCheckerCode) {
        String resultUrl = RestInvoker.urlBuild(PRICE_CHECKERS_URL + "/{0}", priceCheckerCode);
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, PriceCheckerInfo.class);
    }

    public PriceCheckerInfo getByIp(String ip) {
        // Checked before replace, which would otherwise fail with a bare NullPointerException.
        if (ip == null)
            throw new IllegalArgumentException("ip can't be null");
        // Each dot becomes a hyphen, so four dotted groups become four hyphen-joined groups under
        // priceCheckers/ip/.
        String hostName = ip.replace('.', '-');
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(PRICE_CHECKERS_URL + "/ip/{0}", hostName),
                                                                        PriceCheckerInfo.class);
    }

    public void update(String priceCheckerCode, PriceCheckerInfo priceChecker) {
        String resultUrl = RestInvoker.urlBuild(PRICE_CHECKERS_URL + "/{0}", priceCheckerCode);
        // PUT to the same priceCheckers/<code> path that get and delete use.
        restInvokerManager.getRestInvoker().invokePut(resultUrl, priceChecker);
    }

    public void delete(String priceCheckerCode) {
        String resultUrl = RestInvoker.urlBuild(PRICE_CHECKERS_URL + "/{0}", priceCheckerCode);
        restInvokerManager.getRestInvoker().invokeDelete(resultUrl);
    }

    public List<DictGenerate> addDictToQueue(String priceCheckerCode, ModelMap dictToQueue) {
        ParameterizedTypeReference<List<DictGenerate>> returnTypeRef = new ParameterizedTypeReference<List<DictGenerate>>() { };
        String resultUrl = RestInvoker.urlBuild(PRICE_CHECKERS_URL + "/{0}/dicts", priceCheckerCode);
        // The ModelMap is the request body, and the reply is read as a list of DictGenerate.
        return restInvokerManager.getRestInvoker().invokePost(resultUrl, dictToQueue, returnTypeRef);
    }

    public Boolean startLoadDict(String priceCheckerCode) {
        String resultUrl = RestInvoker.urlBuild(PRICE_CHECKERS_URL + "/{0}/dicts/startLoad", priceCheckerCode);
        // Only the URL and the reply type are passed, with no request body.
        return restInvokerManager.getRestInvoker().invokePost(resultUrl, Boolean.class);
    }


    public int getQueueMessagesCount(String priceCheckerCode) {
        // A null type fails isNotEmpty, so no type filter is added and all messages are counted.
        return getQueueMessagesCount(priceCheckerCode, null);
    }

    public int getQueueMessagesCount(String priceCheckerCode, String messageType) {
        List<String> params = Lists.newArrayList(priceCheckerCode);
        StringBuilder url = new StringBuilder()
                .append(QUEUE_URL).append("/{0}/messages/count");
        // An empty string counts as absent too, so both "" and null give
        // queue/<code>/messages/count, while type T gives queue/<code>/messages/count?type=T.
        if (StringUtils.isNotEmpty(messageType)) {
            // Placeholder {1} works only because priceCheckerCode is already element 0 of params.
            // Keep the add order in step with the indices.
            url.append("?").append("type").append("={1}");
            params.add(messageType);
        }
        // The reply is unboxed to int, so a null body ends in a NullPointerException here.
        return restInvokerManager.getRestInvoker()
                .invokeGet(RestInvoker.urlBuild(url.toString(), params.toArray(new String[0])), Integer.class);
    }

    /**
     * No device code is involved, so this sends the same URL as the method of the same name in
     * PricePrintersRestClient.
     */
    public List<QueueInformationInfo> getQueueInformationInfos(TypeOfQueueInfo type) {
        ParameterizedTypeReference<List<QueueInformationInfo>> returnTypeRef =
                new ParameterizedTypeReference<List<QueueInformationInfo>>() { };
        List<String> params = Lists.newArrayList();
        StringBuilder url = new StringBuilder()
                .append(QUEUE_URL).append("/info?");
        // With no type the URL stays "queue/info?" with nothing after it. With a type it becomes
        // "queue/info?&type=<value>", using index 0 because this call takes no device code.
        if (type != null) {
            url.append("&").append("type").append("={").append(0).append("}");
            // The query value is whatever type.toString() returns.
            params.add(type.toString());
        }
        return restInvokerManager.getRestInvoker()
                .invokeGet(RestInvoker.urlBuild(url.toString(), params.toArray(new String[0])), returnTypeRef);
    }

    public List<QueueMessageInfo> getQueueMessages(String priceCheckerCode) {
        // Passing null drops the type filter, so all of the device's messages are requested.
        return getQueueMessages(priceCheckerCode, null);
    }

    public List<QueueMessageInfo> getQueueMessages(String priceCheckerCode, String messageType) {
        ParameterizedTypeReference<List<QueueMessageInfo>> returnTypeRef =
                new ParameterizedTypeReference<List<QueueMessageInfo>>() {};
        List<String> params = Lists.newArrayList(priceCheckerCode);
        StringBuilder url = new StringBuilder()
                .append(QUEUE_URL).append("/{0}/messages");
        // Same scheme as getQueueMessagesCount without /count, e.g. type T gives
        // queue/<code>/messages?type=T.
        if (StringUtils.isNotEmpty(messageType)) {
            url.append("?").append("type").append("={1}");
            params.add(messageType);
        }
        return restInvokerManager.getRestInvoker()
                .invokeGet(RestInvoker.urlBuild(url.toString(), params.toArray(new String[0])), returnTypeRef);
    }

    public void setQueueMessage(String priceCheckerCode, QueueMessage message) {
         // Unlike the other queue calls, adding a message goes under priceCheckers/<code>/queue,
         // not the shared queue prefix.
         restInvokerManager.getRestInvoker().invokePost(RestInvoker.urlBuild(
                PRICE_CHECKERS_URL + "/{0}/queue", priceCheckerCode), message);
    }

    public QueueMessageInfo getQueueMessage(String priceCheckerCode, String messageId) {
        return restInvokerManager.getRestInvoker()
                .invokeGet(RestInvoker.urlBuild(QUEUE_URL + "/{0}/messages/{1}", priceCheckerCode, messageId),
                        QueueMessageInfo.class);
    }


    public void removeQueueMessage(String priceCheckerCode, String messageId) {
        restInvokerManager.getRestInvoker()
                .invokeDelete(RestInvoker.urlBuild(QUEUE_URL + "/{0}/messages/{1}", priceCheckerCode, messageId));
    }

    public void clearQueue(String priceCheckerCode) {
        // Asks for the whole queue of the device to be cleared in one request, not message by
        // message.
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(QUEUE_URL + "/{0}/clear", priceCheckerCode));
    }

    /**
     * Builds priceCheckers/{priceCheckerCode}/log plus a query from the filters. priceCheckerCode is
     * concatenated directly here, not passed through urlBuild like the other paths.
     */
    public List<LogRecord> getPriceCheckerLog(
        String priceCheckerCode,
        Date dateParam,
        String levelParam,
        String typeParam, 
        Integer page,
        Integer size,
        String sortParam,
        boolean sortAscending
    ) {
        ParameterizedTypeReference<List<LogRecord>> returnTypeRef =
                new ParameterizedTypeReference<List<LogRecord>>() {
                };

        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(PRICE_CHECKERS_URL);
        resultUrl.append("/" + priceCheckerCode);
        resultUrl.append("/log");
        // Every filter key is put even when its value is null. UrlParamsBuilder.build turns the
        // map into the query appended after /log.
        Map<String, String> params = new HashMap<>();
        params.put("date", DateParser.dateToString(dateParam));
        params.put("level", levelParam);
        params.put("type", typeParam);
        // Objects.toString with a null default keeps a missing page or size as null, not the text
        // "null".
        params.put("page", Objects.toString(page, null));
        params.put("size", Objects.toString(size, null));
        params.put("sortparam", sortParam);
        // sortAscending is a primitive, so this key always gets true or false.
        params.put("sortascending", Boolean.toString(sortAscending));
        resultUrl.append(UrlParamsBuilder.build(params));
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), returnTypeRef);
    }

    /**
     * Uses the same three filters and the same URL building as getPriceCheckerLog, with /log/count
     * in place of /log and no paging or sort keys.
     */
    public Long getPriceCheckerLogCount(String priceCheckerCode, Date dateParam, String levelParam, String typeParam) {
        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(PRICE_CHECKERS_URL);
        resultUrl.append("/" + priceCheckerCode);
        resultUrl.append("/log/count");
        Map<String, String> params = new HashMap<>();
        params.put("date", DateParser.dateToString(dateParam));
        params.put("level", levelParam);
        params.put("type", typeParam);
        resultUrl.append(UrlParamsBuilder.build(params));
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Long.class);
    }

    public Long ping(String priceCheckerCode) {
        // The code is appended after ping/, giving priceCheckers/ping/<code>, and the Long reply
        // is returned as received.
        return restInvokerManager.getRestInvoker().invokeGet(PRICE_CHECKERS_URL + "/ping/" + priceCheckerCode, Long.class);
    }

}
