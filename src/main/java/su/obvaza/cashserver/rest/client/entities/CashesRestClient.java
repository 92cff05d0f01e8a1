/*
 * Wraps the cash server's REST endpoints for cash registers, sales unloading, cash state, message
 * queues and logs as plain Java calls. Each public method builds a relative path under CASHES_URL
 * or QUEUE_URL and puts caller values into numbered placeholders through RestInvoker.urlBuild, or,
 * for the log methods, into a parameter map. It then sends the request through the invoker that
 * RestInvokerManager returns at that moment, so this class keeps no request state between calls.
 * The unload and state overload families differ only in the query text they add, and each family
 * passes its finished URL to one shared private ...Final method.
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
import su.obvaza.cashserver.log.LogRecord;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;
import su.obvaza.cashserver.rest.domain.CashInfo;
import su.obvaza.cashserver.rest.domain.CashState;
import su.obvaza.cashserver.rest.domain.QueueInformationInfo;
import su.obvaza.cashserver.rest.domain.QueueMessageInfo;
import su.obvaza.cashserver.rest.domain.TypeOfQueueInfo;
import su.obvaza.cashserver.rest.domain.converter.DateParser;

@Component
public class CashesRestClient {

	private static final String CASHES_URL = "cashes";
	private static final String QUEUE_URL = "queue";
	/**
	 * Query fragments spliced into the path pattern itself; PARAM_OPENED starts the query with
	 * '?', so it must come first, and PARAM_CLOSED follows it with '&'.
	 */
	private static final String PARAM_OPENED = "?opened=";
	private static final String PARAM_CLOSED = "&closed=";
	/**
	 * Suffix shared by the period and shift-range backoffice unloads, appended after the cash code
	 * placeholder.
	 */
	private static final String UNLOAD_SALES_URL = "/sales/backoffice/period/unload";

	/**
	 * The invoker is looked up through this manager on every request rather than stored in a
	 * field.
	 */
	@Autowired
	private RestInvokerManager restInvokerManager;

	/**
	 * GET cashes/count; the server's count is read as a Long.
	 */
	public Long countCashes() {
		return restInvokerManager.getRestInvoker().invokeGet(CASHES_URL + "/count", Long.class);
	}

	/**
	 * cashCode fills the {0} slot, so code 17 produces a request to cashes/17/exists.
	 */
	public Boolean existsCash(String cashCode) {
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(CASHES_URL + "/{0}/exists", cashCode),
				Boolean.class);
	}

	/**
	 * The anonymous ParameterizedTypeReference subclass keeps the List<CashInfo> element type at
	 * runtime so the reply can be read as a typed list, which a plain List.class would lose.
	 */
	public List<CashInfo> getCashes() {
		final ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>() {
		};
		return restInvokerManager.getRestInvoker().invokeGet(CASHES_URL, returnTypeRef);
	}

	/**
	 * Filters by the shopId query parameter; the argument goes through urlBuild as {0} instead of
	 * being concatenated.
	 */
	public List<CashInfo> getCashesByShopCode(String shopId) {
		final ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>() {
		};
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(CASHES_URL + "?shopId={0}", shopId),
				returnTypeRef);
	}

	public List<CashInfo> getCashesByLabelId(String labelId) {
		final ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>() {
		};
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(CASHES_URL + "?labelId={0}", labelId),
				returnTypeRef);
	}

	public List<CashInfo> getCashesByClusterId(String clusterId) {
		final ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>() {
		};
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(CASHES_URL + "?clusterId={0}", clusterId),
				returnTypeRef);
	}

	/**
	 * POST the whole CashInfo as the request body to the collection root.
	 */
	public void addCash(CashInfo cash) {
		restInvokerManager.getRestInvoker().invokePost(CASHES_URL, cash);
	}

	public CashInfo getCash(String cashCode) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}", cashCode);
		return restInvokerManager.getRestInvoker().invokeGet(resultUrl, CashInfo.class);
	}

	public CashInfo getCashByIp(String ip) {
		if (ip == null) {
			throw new IllegalArgumentException("ip can't be null");
		}
		String hostName = ip.replace('.', '-');
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(CASHES_URL + "/ip/{0}", hostName),
				CashInfo.class);
	}
	
	public CashInfo getCashByTerminalId(String terminalId) {
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(CASHES_URL + "/terminalId/{0}", terminalId),
				CashInfo.class);
	}

	public void updateCash(String cashCode, CashInfo cash) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}", cashCode);
		restInvokerManager.getRestInvoker().invokePut(resultUrl, cash);
	}

	public void delCash(String cashCode) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}", cashCode);
		restInvokerManager.getRestInvoker().invokeDelete(resultUrl);
	}

	/**
	 * POST with no body to cashes/{cashCode}/dicts/startLoad, returning the server's Boolean
	 * reply.
	 */
	public Boolean startLoadDict(String cashCode) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}/dicts/startLoad", cashCode);
		return restInvokerManager.getRestInvoker().invokePost(resultUrl, Boolean.class);
	}

	/**
	 * Asks the cash itself for sales. requestSalesFromCashByShiftDiap posts to this same path, so
	 * the two methods differ only in the ModelMap body they send.
	 */
	public void requestSalesFromCashByPeriod(String cashCode, ModelMap timePeriod) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}/sales/period/unload", cashCode);
		restInvokerManager.getRestInvoker().invokePost(resultUrl, timePeriod);
	}

	/**
	 * Plain form: no opened or closed query is sent.
	 */
	public void unloadSalesToBackofficeByPeriod(String cashCode, ModelMap timePeriod) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}" + UNLOAD_SALES_URL, cashCode);
		unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);
	}

	/**
	 * The flags are concatenated into the pattern before urlBuild runs, so true and false give
	 * ...unload?opened=true&closed=false. A null flag is written as the text null.
	 */
	public void unloadSalesToBackofficeByPeriod(String cashCode, ModelMap timePeriod, Boolean opened, Boolean closed) {
		String resultUrl = RestInvoker
				.urlBuild(CASHES_URL + "/{0}" + UNLOAD_SALES_URL + PARAM_OPENED + opened + PARAM_CLOSED + closed, cashCode);
		unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);
	}

	/**
	 * granularity becomes placeholder {1}, while the flags stay literal text in the pattern. The
	 * pattern is therefore
	 * cashes/{0}/sales/backoffice/period/unload?opened=true&closed=false&granularity={1}, with {0}
	 * taken from cashCode.
	 */
	public void unloadSalesToBackofficeByPeriod(String cashCode, ModelMap timePeriod, Boolean opened, Boolean closed,
			String granularity) {
		String resultUrl = RestInvoker
				.urlBuild(CASHES_URL + "/{0}" + UNLOAD_SALES_URL + PARAM_OPENED + opened + PARAM_CLOSED + closed
						+ "&granularity={1}", cashCode, granularity);
		unloadSalesToBackofficeByPeriodFinal(resultUrl, timePeriod);
	}

	/**
	 * Common POST for the three period overloads, with the time period map as the body.
	 */
	private void unloadSalesToBackofficeByPeriodFinal(String url, ModelMap timePeriod) {
		restInvokerManager.getRestInvoker().invokePost(url, timePeriod);
	}

	public void requestSalesFromCashByShiftDiap(String cashCode, ModelMap shiftDiap) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}/sales/period/unload", cashCode);
		restInvokerManager.getRestInvoker().invokePost(resultUrl, shiftDiap);
	}

	/**
	 * Uses the same backoffice period path as unloadSalesToBackofficeByPeriod, but sends a
	 * shift-range map as the body instead of a time period.
	 */
	public void unloadSalesToBackofficeByShiftDiap(String cashCode, ModelMap shiftDiap) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}" + UNLOAD_SALES_URL, cashCode);
		unloadSalesToBackofficeByShiftDiapFinal(resultUrl, shiftDiap);
	}

	public void unloadSalesToBackofficeByShiftDiap(String cashCode, ModelMap shiftDiap, Boolean opened, Boolean closed) {
		String resultUrl = RestInvoker
				.urlBuild(CASHES_URL + "/{0}" + UNLOAD_SALES_URL + PARAM_OPENED + opened + PARAM_CLOSED + closed, cashCode);
		unloadSalesToBackofficeByShiftDiapFinal(resultUrl, shiftDiap);
	}

	/**
	 * Common POST for both shift-range overloads.
	 */
	private void unloadSalesToBackofficeByShiftDiapFinal(String url, ModelMap shiftDiap) {
		restInvokerManager.getRestInvoker().invokePost(url, shiftDiap);
	}

	/**
	 * The list of shift numbers is sent as the POST body, not in the URL.
	 */
	public void requestSalesFromCashByShifts(String cashCode, List<Integer> shifts) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}/sales/shifts/unload", cashCode);
		restInvokerManager.getRestInvoker().invokePost(resultUrl, shifts);
	}

	public void unloadSalesToBackofficeByShifts(String cashCode, List<Integer> shifts) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}/sales/backoffice/shifts/unload", cashCode);
		unloadSalesToBackofficeByShiftsFinal(resultUrl, shifts);
	}

	/**
	 * Adds the opened and closed query to the shifts backoffice path in the same literal way as
	 * the period overloads.
	 */
	public void unloadSalesToBackofficeByShifts(String cashCode, List<Integer> shifts, Boolean opened, Boolean closed) {
		String resultUrl = RestInvoker
				.urlBuild(CASHES_URL + "/{0}/sales/backoffice/shifts/unload" + PARAM_OPENED + opened + PARAM_CLOSED + closed,
						cashCode);
		unloadSalesToBackofficeByShiftsFinal(resultUrl, shifts);
	}

	private void unloadSalesToBackofficeByShiftsFinal(String url, List<Integer> shifts) {
		restInvokerManager.getRestInvoker().invokePost(url, shifts);
	}

	/**
	 * POST with no body to the cash's sales/new/unload path.
	 */
	public void requestNewSalesFromCash(String cashCode) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}/sales/new/unload", cashCode);
		restInvokerManager.getRestInvoker().invokePost(resultUrl);
	}

	public void unloadNewSalesToBackoffice(String cashCode) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}/sales/backoffice/new/unload", cashCode);
		unloadNewSalesToBackofficeFinal(resultUrl);
	}

	public void unloadNewSalesToBackoffice(String cashCode, Boolean opened, Boolean closed) {
		String resultUrl = RestInvoker
				.urlBuild(CASHES_URL + "/{0}/sales/backoffice/new/unload" + PARAM_OPENED + opened + PARAM_CLOSED + closed,
						cashCode);
		unloadNewSalesToBackofficeFinal(resultUrl);
	}

	/**
	 * Shared bodyless POST for both new-sales overloads.
	 */
	private void unloadNewSalesToBackofficeFinal(String url) {
		restInvokerManager.getRestInvoker().invokePost(url);
	}

	public CashState getCashState(String cashCode) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}/state", cashCode);
		return getCashStateFinal(resultUrl);
	}

	/**
	 * ping is concatenated as text, giving cashes/{0}/state?ping=true. The one-argument form sends
	 * no ping parameter.
	 */
	public CashState getCashState(String cashCode, Boolean ping) {
		String resultUrl = RestInvoker.urlBuild(CASHES_URL + "/{0}/state" + "?ping=" + ping, cashCode);
		return getCashStateFinal(resultUrl);
	}

	private CashState getCashStateFinal(String url) {
		return restInvokerManager.getRestInvoker().invokeGet(url, CashState.class);
	}

	/**
	 * Delegates with a null type, which skips the type filter in the two-argument form.
	 */
	public int getQueueMessagesCount(final String cashCode) {
		return getQueueMessagesCount(cashCode, null);
	}

	/**
	 * Placeholders are numbered by list position: cashCode is {0}, and a non-empty messageType
	 * becomes {1} after ?type=. The Integer reply is unboxed to int, so a null body would raise
	 * NullPointerException.
	 */
	public int getQueueMessagesCount(final String cashCode, final String messageType) {
		List<String> params = Lists.newArrayList(cashCode);
		StringBuilder url = new StringBuilder().append(QUEUE_URL).append("/{0}/messages/count");
		if (StringUtils.isNotEmpty(messageType)) {
			url.append("?").append("type").append("={1}");
			params.add(messageType);
		}
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(url.toString(), params.toArray(new String[0])),
				Integer.class);
	}

	public List<QueueInformationInfo> getQueueInformationInfos(final TypeOfQueueInfo type) {
		List<String> params = Lists.newArrayList();
		// The trailing ? is always present. With a null type the path is queue/info?, and with a
		// type it is queue/info?&type={0}, because the index comes from params.size() before the
		// add, which is 0 at that point.
		StringBuilder url = new StringBuilder().append(QUEUE_URL).append("/info?");
		if (type != null) {
			url.append("&").append("type").append("={").append(params.size()).append("}");
			params.add(type.toString());
		}
		final ParameterizedTypeReference<List<QueueInformationInfo>> returnTypeRef = new ParameterizedTypeReference<List<QueueInformationInfo>>() {
		};
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(url.toString(), params.toArray(new String[0])),
				returnTypeRef);
	}

	public List<QueueMessageInfo> getQueueMessages(final String cashCode) {
		return getQueueMessages(cashCode, null);
	}


	/**
	 * Same filter rule as getQueueMessagesCount: a null or empty type sends only
	 * queue/{0}/messages.
	 */
	public List<QueueMessageInfo> getQueueMessages(final String cashCode, final String messageType) {
		final ParameterizedTypeReference<List<QueueMessageInfo>> returnTypeRef = new ParameterizedTypeReference<List<QueueMessageInfo>>() {
		};
		List<String> params = Lists.newArrayList(cashCode);
		StringBuilder url = new StringBuilder().append(QUEUE_URL).append("/{0}/messages");
		if (StringUtils.isNotEmpty(messageType)) {
			url.append("?").append("type").append("={1}");
			params.add(messageType);
		}
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(url.toString(), params.toArray(new String[0])),
				returnTypeRef);
	}

	/**
	 * Writes go to cashes/{cashCode}/queue, while reads and deletes below use the
	 * queue/{cashCode}/messages paths.
	 */
	public void setQueueMessage(final String cashCode, final QueueMessage message) {
		restInvokerManager.getRestInvoker().invokePost(RestInvoker.urlBuild(CASHES_URL + "/{0}/queue", cashCode), message);
	}

	/**
	 * cashCode fills {0} and messageId fills {1}.
	 */
	public QueueMessageInfo getQueueMessage(final String cashCode, final String messageId) {
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(QUEUE_URL + "/{0}/messages/{1}", cashCode, messageId),
				QueueMessageInfo.class);
	}

	public void removeQueueMessage(final String cashCode, final String messageId) {
		restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(QUEUE_URL + "/{0}/messages/{1}", cashCode, messageId));
	}

	/**
	 * Sends a single DELETE to queue/{cashCode}/clear.
	 */
	public void clearQueue(final String cashCode) {
		restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(QUEUE_URL + "/{0}/clear", cashCode));
	}

    /**
     * exchangeType goes through urlBuild as the value of the exchangeTypes query key.
     */
    public List<CashInfo> getCashesByExchangeType(String exchangeType) {
        final ParameterizedTypeReference<List<CashInfo>> returnTypeRef = new ParameterizedTypeReference<List<CashInfo>>() {
        };
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(CASHES_URL + "?exchangeTypes={0}", exchangeType),
                returnTypeRef);
    }

	/**
	 * cashCode is concatenated straight into the path rather than passed through urlBuild. All
	 * seven keys are always put in the map: page and size become null entries when absent, via
	 * Objects.toString(x, null), and sortascending is always true or false. UrlParamsBuilder.build
	 * turns the map into the query suffix, and HashMap gives the keys no fixed order.
	 */
	public List<LogRecord> getCashLog(String cashCode, Date dateParam,
			String levelParam, String typeParam, Integer page, Integer size, String sortParam, boolean sortAscending) {
		final ParameterizedTypeReference<List<LogRecord>> returnTypeRef = new ParameterizedTypeReference<List<LogRecord>>() {
		};
		StringBuilder resultUrl = new StringBuilder();
		resultUrl.append(CASHES_URL);
		resultUrl.append("/" + cashCode);
		resultUrl.append("/log");

		Map<String, String> params = new HashMap<>();
		params.put("date", DateParser.dateToString(dateParam));
		params.put("level", levelParam);
		params.put("type", typeParam);
		params.put("page", Objects.toString(page, null));
		params.put("size", Objects.toString(size, null));
		params.put("sortparam", sortParam);
		params.put("sortascending", Boolean.toString(sortAscending));
		resultUrl.append(UrlParamsBuilder.build(params));

		return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), returnTypeRef);
	}

	/**
	 * Same path and filter rules as getCashLog, without paging or sorting, reading the total as a
	 * Long.
	 */
	public Long getCashLogCount(String cashCode, Date dateParam, String levelParam, String typeParam) {
		StringBuilder resultUrl = new StringBuilder();
		resultUrl.append(CASHES_URL);
		resultUrl.append("/" + cashCode);
		resultUrl.append("/log/count");

		Map<String, String> params = new HashMap<>();
		params.put("date", DateParser.dateToString(dateParam));
		params.put("level", levelParam);
		params.put("type", typeParam);
		resultUrl.append(UrlParamsBuilder.build(params));

		return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Long.class);
	}
	
}
