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
import su.obvaza.cashserver.rest.domain.QueueInformationInfo;
import su.obvaza.cashserver.rest.domain.QueueMessageInfo;
import su.obvaza.cashserver.rest.domain.ScaleInfo;
import su.obvaza.cashserver.rest.domain.TypeOfQueueInfo;
import su.obvaza.cashserver.rest.domain.converter.DateParser;

/**
 * Весы
 */
@Component
public class ScalesRestClient {

	/**
	 * Базовый url весов
	 */
	private static final String SCALES_URL = "scales";

	/**
	 * Базовый url очереди
	 */
	private static final String QUEUE_URL = "queue";

	/**
	 * The invoker is fetched from the manager on each call, never stored.
	 */
	@Autowired
	private RestInvokerManager restInvokerManager;


	/**
	 * Количество весов
	 * 
	 * @return Количество весов
	 */
	public Long count() {
		return restInvokerManager.getRestInvoker().invokeGet(SCALES_URL + "/count", Long.class);
	}

	/**
	 * Проверить, существу ли весы
	 * 
	 * @return
	 */
	public Boolean exists(String scaleCode) {
		// scaleCode goes through the {0} placeholder, giving "scales/{scaleCode}/exists".
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(SCALES_URL + "/{0}/exists", scaleCode), Boolean.class);
	}

	/**
	 * Список всех весов
	 * 
	 * @return Список всех весов
	 */
	public List<ScaleInfo> findAll() {
		ParameterizedTypeReference<List<ScaleInfo>> returnTypeRef = new ParameterizedTypeReference<List<ScaleInfo>>() {};
		return restInvokerManager.getRestInvoker().invokeGet(SCALES_URL, returnTypeRef);
	}

	/**
	 * Весы в магазине
	 * 
	 * @param shopId
	 * @return
	 */
	public List<ScaleInfo> findByShopCode(String shopId) {
		ParameterizedTypeReference<List<ScaleInfo>> returnTypeRef = new ParameterizedTypeReference<List<ScaleInfo>>() {};
		// The filter goes in the query string, so the path stays "scales", the same as findAll.
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(SCALES_URL + "?shopId={0}", shopId), returnTypeRef);
	}

	/**
	 * Весы в кластере
	 * 
	 * @param clusterId
	 * @return
	 */
	public List<ScaleInfo> findByClusterId(String clusterId) {
		ParameterizedTypeReference<List<ScaleInfo>> returnTypeRef = new ParameterizedTypeReference<List<ScaleInfo>>() {};
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(SCALES_URL + "?clusterId={0}", clusterId), returnTypeRef);
	}

	/**
	 * 
	 * Возвращает весы по коду группы весов
	 * 
	 * @param tmcscalegroupcode
	 * @return
	 */
	public List<ScaleInfo> findByTmcscalegroupcode(String tmcscalegroupcode) {
		ParameterizedTypeReference<List<ScaleInfo>> returnTypeRef = new ParameterizedTypeReference<List<ScaleInfo>>() {};
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(SCALES_URL + "?tmcscalegroupcode={0}", tmcscalegroupcode), returnTypeRef);
	}

	/**
	 * Добавить весы
	 * 
	 * @param scale Информация о весах
	 */
	public void add(ScaleInfo scale) {
		// The result of the POST is not read, so the caller gets no id for the new scale back.
		restInvokerManager.getRestInvoker().invokePost(SCALES_URL, scale);
	}

	/**
	 * Получить информацию о весах
	 * 
	 * @param scaleCode Id весов
	 * @return Информация о весах
	 */
	public ScaleInfo get(String scaleCode) {
		String resultUrl = RestInvoker.urlBuild(SCALES_URL + "/{0}", scaleCode);
		return restInvokerManager.getRestInvoker().invokeGet(resultUrl, ScaleInfo.class);
	}

	/**
	 * 
	 * Возвращает данные о весе по IP адресу
	 * 
	 * @param ip
	 * @return
	 */
	public ScaleInfo getByIp(String ip) {
		if (ip != null) {
			String hostName = ip.replace('.', '-');
			return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(SCALES_URL + "/ip/{0}", hostName), ScaleInfo.class);
		} else {
			// A null ip fails here, before any request is made.
			throw new IllegalArgumentException("ip can't be null");
		}
	}

	/**
	 * Обновить информацию о весах
	 * 
	 * @param scaleCode Id весов
	 * @param scale Новая информация о весах
	 */
	public void update(String scaleCode, ScaleInfo scale) {
		String resultUrl = RestInvoker.urlBuild(SCALES_URL + "/{0}", scaleCode);
		restInvokerManager.getRestInvoker().invokePut(resultUrl, scale);
	}

	/**
	 * Удалить информацию о весах
	 * 
	 * @param scaleCode Id весов
	 */
	public void delete(String scaleCode) {
		String resultUrl = RestInvoker.urlBuild(SCALES_URL + "/{0}", scaleCode);
		restInvokerManager.getRestInvoker().invokeDelete(resultUrl);
	}

	/**
	 * @param scaleCode
	 * @param dictToQueue
	 */
	public List<DictGenerate> addDictToQueue(String scaleCode, ModelMap dictToQueue) {
		// The ModelMap is sent as the POST body, and the reply is read as a list of DictGenerate.
		ParameterizedTypeReference<List<DictGenerate>> returnTypeRef = new ParameterizedTypeReference<List<DictGenerate>>() {};
		String resultUrl = RestInvoker.urlBuild(SCALES_URL + "/{0}/dicts", scaleCode);
		return restInvokerManager.getRestInvoker().invokePost(resultUrl, dictToQueue, returnTypeRef);
	}

	/**
	 * @param scaleCode
	 */
	public Boolean startLoadDict(String scaleCode) {
		String resultUrl = RestInvoker.urlBuild(SCALES_URL + "/{0}/dicts/startLoad", scaleCode);
		return restInvokerManager.getRestInvoker().invokePost(resultUrl, Boolean.class);
	}

	/**
	 * Возвращает количество сообщений, предназначенных весам
	 * 
	 * @param scaleCode Id весов
	 * @return Количество сообщений, предназначенных весам
	 */
	public int getQueueMessagesCount(String scaleCode) {
		// Passing null as the type means no type filter, because isNotEmpty(null) is false.
		return getQueueMessagesCount(scaleCode, null);
	}

	/**
	 * Возвращает количество сообщений, предназначенных весам с типом <code>messageType</code>
	 * 
	 * @param scaleCode Id весов
	 * @param messageType Тип сообщений
	 * @return Количество сообщений, предназначенных весам с типом <code>messageType</code>
	 */
	public int getQueueMessagesCount(String scaleCode, String messageType) {
		List<String> params = Lists.newArrayList(scaleCode);
		StringBuilder url = new StringBuilder().append(QUEUE_URL).append("/{0}/messages/count");
		// Both null and "" skip the filter. {1} is added together with its value so the
		// placeholder indexes and the array stay aligned.
		if (StringUtils.isNotEmpty(messageType)) {
			url.append("?").append("type").append("={1}");
			params.add(messageType);
		}
		// For example, scaleCode "7" with a type of "X" gives "queue/{0}/messages/count?type={1}"
		// with ["7", "X"].
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(url.toString(), params.toArray(new String[0])), Integer.class);
	}

	/**
	 * Список информации об очереди
	 * 
	 * @param type Тип информации об очереди
	 * @return Список информации об очереди
	 */
	public List<QueueInformationInfo> getQueueInformationInfos(TypeOfQueueInfo type) {
		ParameterizedTypeReference<List<QueueInformationInfo>> returnTypeRef = new ParameterizedTypeReference<List<QueueInformationInfo>>() {};
		List<String> params = Lists.newArrayList();
		// The URL always ends with "?". With a type it becomes "queue/info?&type={0}"; without one
		// it is "queue/info?" and the parameter array is empty.
		StringBuilder url = new StringBuilder().append(QUEUE_URL).append("/info?");
		if (type != null) {
			url.append("&").append("type").append("={").append(0).append("}");
			params.add(type.toString());
		}
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(url.toString(), params.toArray(new String[0])), returnTypeRef);
	}

	/**
	 * Возвращает список сообщений, предназначенных весам
	 * 
	 * @param scaleCode Id весов
	 * @return Список сообщений, предназначенных весам
	 */
	public List<QueueMessageInfo> getQueueMessages(String scaleCode) {
		// null means no type filter, as in the count overload.
		return getQueueMessages(scaleCode, null);
	}

	/**
	 * Возвращает список сообщений, предназначенных весам с типом <code>messageType</code>
	 * 
	 * @param scaleCode Id весов
	 * @param messageType Тип сообщений
	 * @return Список сообщений, предназначенных весам с типом <code>messageType</code>
	 */
	public List<QueueMessageInfo> getQueueMessages(String scaleCode, String messageType) {
		ParameterizedTypeReference<List<QueueMessageInfo>> returnTypeRef = new ParameterizedTypeReference<List<QueueMessageInfo>>() {};
		List<String> params = Lists.newArrayList(scaleCode);
		StringBuilder url = new StringBuilder().append(QUEUE_URL).append("/{0}/messages");
		// Both null and "" skip the filter. {1} is only used when a second parameter is present.
		if (StringUtils.isNotEmpty(messageType)) {
			url.append("?").append("type").append("={1}");
			params.add(messageType);
		}
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(url.toString(), params.toArray(new String[0])), returnTypeRef);
	}

	/**
	 * Добавляет сообщение в очередь
	 * 
	 * @param scaleCode Id весов
	 * @param message Сообщение
	 */
	public void setQueueMessage(String scaleCode, QueueMessage message) {
		// Messages are added under "scales/{0}/queue", while they are read and removed under
		// "queue/{0}/...".
		restInvokerManager.getRestInvoker().invokePost(RestInvoker.urlBuild(SCALES_URL + "/{0}/queue", scaleCode), message);
	}

	/**
	 * Получить сообщение очереди
	 * 
	 * @param scaleCode Id весов
	 * @param messageId Id сообщения
	 */
	public QueueMessageInfo getQueueMessage(String scaleCode, String messageId) {
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(QUEUE_URL + "/{0}/messages/{1}", scaleCode, messageId),
				QueueMessageInfo.class);
	}

	/**
	 * Удалить сообщение очереди
	 * 
	 * @param scaleCode Id весов
	 * @param messageId Id сообщения
	 */
	public void removeQueueMessage(String scaleCode, String messageId) {
		restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(QUEUE_URL + "/{0}/messages/{1}", scaleCode, messageId));
	}

	/**
	 * Очистить очередь сообщений
	 * 
	 * @param scaleCode Id весов
	 */
	public void clearQueue(String scaleCode) {
		restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(QUEUE_URL + "/{0}/clear", scaleCode));
	}

	/**
	 * 
	 * Возвращает информацию из журнала выбранных весов
	 * 
	 * @param scaleCode
	 * @param dateParam
	 * @param levelParam
	 * @param typeParam
	 * @param page
	 * @param size
	 * @param sortParam
	 * @param sortAscending
	 * @return
	 */
	public List<LogRecord> getScaleLog(String scaleCode, Date dateParam, String levelParam, String typeParam, Integer page, Integer size, String sortParam,
			boolean sortAscending) {
		ParameterizedTypeReference<List<LogRecord>> returnTypeRef = new ParameterizedTypeReference<List<LogRecord>>() {};
		StringBuilder resultUrl = new StringBuilder();
		resultUrl.append(SCALES_URL);
		// scaleCode is appended as is, not through urlBuild, giving for example "scales/12/log".
		resultUrl.append('/' + scaleCode);
		resultUrl.append("/log");
		// параметры
		Map<String, String> params = new HashMap<>();
		params.put("date", DateParser.dateToString(dateParam));
		params.put("level", levelParam);
		params.put("type", typeParam);
		// Objects.toString with a null default keeps a missing page or size as null instead of the
		// text "null".
		params.put("page", Objects.toString(page, null));
		params.put("size", Objects.toString(size, null));
		params.put("sortparam", sortParam);
		// sortascending is always sent, as "true" or "false".
		params.put("sortascending", Boolean.toString(sortAscending));
		resultUrl.append(UrlParamsBuilder.build(params));
		return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), returnTypeRef);
	}

	/**
	 * 
	 * Возвращает количество записей в журнале весов scaleCode
	 * 
	 * @param scaleCode
	 * @param dateParam
	 * @param levelParam
	 * @param typeParam
	 * @return
	 */
	public Long getScaleLogCount(String scaleCode, Date dateParam, String levelParam, String typeParam) {
		StringBuilder resultUrl = new StringBuilder();
		resultUrl.append(SCALES_URL);
		// scaleCode is appended as is, as in getScaleLog, giving "scales/{scaleCode}/log/count".
		resultUrl.append('/' + scaleCode);
		resultUrl.append("/log/count");
		// параметры
		Map<String, String> params = new HashMap<>();
		params.put("date", DateParser.dateToString(dateParam));
		params.put("level", levelParam);
		params.put("type", typeParam);
		resultUrl.append(UrlParamsBuilder.build(params));
		return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), Long.class);
	}

	/**
	 * 
	 * Пингует весы, возвращает время отклика
	 * 
	 * @param scaleCode
	 * @return
	 */
	public Long ping(String scaleCode) {
		// scaleCode is appended as is. The reply is read as a Long holding the response time.
		return restInvokerManager.getRestInvoker().invokeGet(SCALES_URL + "/ping/" + scaleCode, Long.class);
	}
}
