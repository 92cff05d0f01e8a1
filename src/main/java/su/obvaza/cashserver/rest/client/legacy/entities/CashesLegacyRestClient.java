/*
 * Legacy client for cash registers and for the message queue. Every method builds a relative path
 * from the cash code and fixed suffixes by plain string concatenation, takes the current
 * RestInvoker from the manager and sends exactly one request. The sales unload operations come as
 * overloads that add optional query flags (opened, closed, granularity). They then pass the
 * finished URL to one private helper per operation, so each family shares a single POST. Queue
 * calls use a separate "queue" root.
 */
package su.obvaza.cashserver.rest.client.legacy.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;

import su.obvaza.cashserver.core.QueueMessage;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictGenerate;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.legacy.domain.CashInfo;
import su.obvaza.cashserver.rest.legacy.domain.CashState;

@Component
public class CashesLegacyRestClient {

    /**
     * Root for all cash paths. Every other cash path here is this root, a slash, the cash code and
     * a suffix.
     */
    private static final String CASHES_URL = "cashes";
    private static final String QUEUE_URL = "queue";
    /**
     * PARAM_OPENED begins with "?" and PARAM_CLOSED with "&", so opened must be appended before
     * closed for the query string to be well formed.
     */
    private static final String PARAM_OPENED = "?opened=";
    private static final String PARAM_CLOSED = "&closed=";
    /**
     * Starts with a slash because it is appended directly after the cash code.
     */
    private static final String UNLOAD_SALES_URL = "/sales/backoffice/period/unload";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public List<CashInfo> getCashes() {
        ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                CASHES_URL,
                returnTypeRef
        );
    }

    /**
     * shopId is appended as it is, with no placeholder substitution, so "12" gives
     * "cashes?shopId=12".
     */
    public List<CashInfo> getCashesByShopCode(String shopId) {
        ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                CASHES_URL+"?shopId="+shopId,
                returnTypeRef
        );
    }

    public List<CashInfo> getCashesByLabelId(String labelId) {
        ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                CASHES_URL+"?labelId="+labelId,
                returnTypeRef
        );
    }

    public void addCash(CashInfo cash) {
        restInvokerManager.getRestInvoker().invokePost(
                CASHES_URL,
                cash
        );
    }

    /**
     * The path is "cashes/" plus the code; code "5" gives "cashes/5". editCash and delCash address
     * the same path with PUT and DELETE.
     */
    public CashInfo getCash(String cashCode) {
        String resultUrl = CASHES_URL+"/"+cashCode;
        return restInvokerManager.getRestInvoker().invokeGet(
                resultUrl,
                CashInfo.class
        );
    }

    public void editCash(String cashCode, CashInfo cash) {
        String resultUrl = CASHES_URL+"/"+cashCode;
        restInvokerManager.getRestInvoker().invokePut(
                resultUrl,
                cash
        );
    }

    public void delCash(String cashCode) {
        String resultUrl = CASHES_URL+"/"+cashCode;
        restInvokerManager.getRestInvoker().invokeDelete(
                resultUrl
        );
    }

    /**
     * POSTs the map as the body to "cashes/{code}/dicts" and reads the reply as a list of
     * DictGenerate.
     */
    public List<DictGenerate> addDictToQueue(String cashCode, ModelMap dictToQueue) {
        ParameterizedTypeReference<List<DictGenerate>> returnTypeRef = new ParameterizedTypeReference<List<DictGenerate>>(){};
        String resultUrl = CASHES_URL+"/"+cashCode+"/dicts";
        return restInvokerManager.getRestInvoker().invokePost(
                resultUrl,
                dictToQueue,
                returnTypeRef
        );
    }

    /**
     * Sends only the URL and Boolean.class, so the result of the POST is read as a Boolean.
     */
    public Boolean startLoadDict(String cashCode) {
        String resultUrl = CASHES_URL+"/"+cashCode+"/dicts/startLoad";
        return restInvokerManager.getRestInvoker().invokePost(
                resultUrl,
                Boolean.class
        );
    }

    /**
     * Targets "/sales/period/unload" on the cash itself, while the unload methods below target the
     * "/sales/backoffice/..." paths.
     */
    public void requestSalesFromCashByPeriod(String cashCode, ModelMap timePeriod) {
        String resultUrl = CASHES_URL+"/"+cashCode+"/sales/period/unload";
        restInvokerManager.getRestInvoker().invokePost(
                resultUrl,
                timePeriod
        );
    }

    public void unloadSalesToBackofficeByPeriod(String cashCode, ModelMap timePeriod) {

        String resultUrl = CASHES_URL+"/"+cashCode+UNLOAD_SALES_URL;
        unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);

    }

    /**
     * The Boolean flags are concatenated as text, and a null flag becomes "null" in the query.
     * Opened true and closed false on cash "7" give
     * "cashes/7/sales/backoffice/period/unload?opened=true&closed=false".
     */
    public void unloadSalesToBackofficeByPeriod(String cashCode, ModelMap timePeriod,
                                                Boolean opened, Boolean closed) {

        String resultUrl = CASHES_URL+"/"+cashCode+UNLOAD_SALES_URL
                + PARAM_OPENED+opened+PARAM_CLOSED+closed;
        unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);

    }

    public void unloadSalesToBackofficeByPeriod(String cashCode, ModelMap timePeriod,
                                                Boolean opened, Boolean closed,
                                                String granularity) {

        // granularity is added as a third parameter after closed, so it can only be sent together
        // with both flags.
        String resultUrl = CASHES_URL+"/"+cashCode+UNLOAD_SALES_URL
                + PARAM_OPENED+opened+PARAM_CLOSED+closed+"&granularity="+granularity;
        unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);

    }

    /**
     * Shared by all three period overloads, so they differ only in the URL they build.
     */
    private void unloadSalesToBackofficeByPeriodFinal(String url, ModelMap timePeriod) {
        restInvokerManager.getRestInvoker().invokePost(
                url,
                timePeriod
        );
    }

    /**
     * Posts to the same "/sales/period/unload" path as requestSalesFromCashByPeriod; only the body
     * map differs.
     */
    public void requestSalesFromCashByShiftDiap(String cashCode, ModelMap shiftDiap) {
        String resultUrl = CASHES_URL+"/"+cashCode+"/sales/period/unload";
        restInvokerManager.getRestInvoker().invokePost(
                resultUrl,
                shiftDiap
        );
    }

    /**
     * Uses the same backoffice period unload path as unloadSalesToBackofficeByPeriod, with the
     * shift range map as the body.
     */
    public void unloadSalesToBackofficeByShiftDiap(String cashCode, ModelMap shiftDiap) {
        String resultUrl = CASHES_URL+"/"+cashCode+UNLOAD_SALES_URL;
        unloadSalesToBackofficeByShiftDiapFinal(resultUrl, shiftDiap);
    }

    public void unloadSalesToBackofficeByShiftDiap(String cashCode, ModelMap shiftDiap,
                                                   Boolean opened, Boolean closed) {
        String resultUrl = CASHES_URL+"/"+cashCode+UNLOAD_SALES_URL
                + PARAM_OPENED
                +opened+PARAM_CLOSED
                +closed;
        unloadSalesToBackofficeByShiftDiapFinal(resultUrl, shiftDiap);
    }

    private void unloadSalesToBackofficeByShiftDiapFinal(String url, ModelMap shiftDiap) {
        restInvokerManager.getRestInvoker().invokePost(
                url,
                shiftDiap
        );
    }

    /**
     * The list of shift numbers is the request body; for example, [3, 4] is posted to
     * "cashes/{code}/sales/shifts/unload".
     */
    public void requestSalesFromCashByShifts(String cashCode, List<Integer> shifts) {
        String resultUrl = CASHES_URL+"/"+cashCode+"/sales/shifts/unload";
        restInvokerManager.getRestInvoker().invokePost(
                resultUrl,
                shifts
        );
    }

    public void unloadSalesToBackofficeByShifts(String cashCode, List<Integer> shifts) {
        String resultUrl = CASHES_URL+"/"+cashCode+"/sales/backoffice/shifts/unload";
        unloadSalesToBackofficeByShiftsFinal(resultUrl, shifts);
    }

    /**
     * Same flag order as the period overloads, appended to the backoffice shifts path.
     */
    public void unloadSalesToBackofficeByShifts(String cashCode, List<Integer> shifts,
                                                Boolean opened, Boolean closed) {
        String resultUrl = CASHES_URL+"/"+cashCode+"/sales/backoffice/shifts/unload"
                + PARAM_OPENED
                + opened
                + PARAM_CLOSED
                + closed;
        unloadSalesToBackofficeByShiftsFinal(resultUrl, shifts);
    }

    private void unloadSalesToBackofficeByShiftsFinal(String url, List<Integer> shifts) {
        restInvokerManager.getRestInvoker().invokePost(
                url,
                shifts
        );
    }

    /**
     * POST with no body and no response type; the URL alone carries the request.
     */
    public void requestNewSalesFromCash(String cashCode) {
        String resultUrl = CASHES_URL+"/"+cashCode+"/sales/new/unload";
        restInvokerManager.getRestInvoker().invokePost(
                resultUrl
        );
    }

    public void unloadNewSalesToBackoffice(String cashCode) {
        String resultUrl = CASHES_URL+"/"+cashCode+"/sales/backoffice/new/unload";
        unloadNewSalesToBackofficeFinal(resultUrl);
    }

    /**
     * With opened false and closed true on cash "5", the path is
     * "cashes/5/sales/backoffice/new/unload?opened=false&closed=true".
     */
    public void unloadNewSalesToBackoffice(String cashCode, Boolean opened, Boolean closed) {
        String resultUrl = CASHES_URL+"/"+cashCode+"/sales/backoffice/new/unload"
                + PARAM_OPENED
                + opened
                + PARAM_CLOSED
                + closed;
        unloadNewSalesToBackofficeFinal(resultUrl);
    }

    private void unloadNewSalesToBackofficeFinal(String url) {
        restInvokerManager.getRestInvoker().invokePost(
                url
        );
    }

    /**
     * Without ping the path has no query string. The overload below adds "?ping=" with the flag as
     * text, so ping false gives "cashes/5/state?ping=false".
     */
    public CashState getCashState(String cashCode) {
        String resultUrl = CASHES_URL+"/"+cashCode+"/state";
        return getCashStateFinal(resultUrl);
    }

    public CashState getCashState(String cashCode, Boolean ping) {
        String resultUrl = CASHES_URL+"/"+cashCode+"/state"+"?ping="+ping;
        return getCashStateFinal(resultUrl);
    }

    private CashState getCashStateFinal(String url) {
        return restInvokerManager.getRestInvoker().invokeGet(url, CashState.class);
    }

    /**
     * Reads from the "queue" root, not from "cashes", at "queue/{code}/messages".
     */
    public List<QueueMessage> getQueueMessages(String cashCode) {
        String resultUrl = QUEUE_URL+"/"+cashCode+"/messages";
        ParameterizedTypeReference<List<QueueMessage>> returnTypeRef = new ParameterizedTypeReference<List<QueueMessage>>(){};
        return restInvokerManager.getRestInvoker().invokeGet(
                resultUrl,
                returnTypeRef
        );
    }

    public void setQueueMessage(QueueMessage message) {
        restInvokerManager.getRestInvoker().invokePost(
                QUEUE_URL,
                message
        );
    }

    /**
     * This GET and the DELETE below use the bare "queue" path with no cash code or message id.
     */
    public QueueMessage getQueueMessage() {
        return restInvokerManager.getRestInvoker().invokeGet(
                QUEUE_URL,
                QueueMessage.class
        );
    }

    public void removeQueueMessage() {
        restInvokerManager.getRestInvoker().invokeDelete(
                QUEUE_URL
        );
    }
}
