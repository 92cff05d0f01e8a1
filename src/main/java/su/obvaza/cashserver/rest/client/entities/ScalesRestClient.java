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
	public Boolean exists(String cashCode) {
		// cashCode goes through the {0} placeholder, giving "scales/{cashCode}/exists".
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(SCALES_URL + "/{0}/exists", cashCode), Boolean.class);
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
	 * @param cash Информация о весах
	 */
	public void add(ScaleInfo cash) {
		// The result of the POST is not read, so the caller gets no id for the new scale back.
		restInvokerManager.getRestInvoker().invokePost(SCALES_URL, cash);
	}

	/**
	 * Получить информацию о весах
	 * 
	 * @param cashCode Id весов
	 * @return Информация о весах
	 */
	public ScaleInfo get(String cashCode) {
		String resultUrl = RestInvoker.urlBuild(SCALES_URL + "/{0}", cashCode);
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
	 * @param cashCode Id весов
	 * @param cash Новая информация о весах
	 */
	public void update(String cashCode, ScaleInfo cash) {
		String resultUrl = RestInvoker.urlBuild(SCALES_URL + "/{0}", cashCode);
		restInvokerManager.getRestInvoker().invokePut(resultUrl, cash);
	}

	/**
	 * Удалить информацию о весах
	 * 
	 * @param cashCode Id весов
	 */
	public void delete(String cashCode) {
		String resultUrl = RestInvoker.urlBuild(SCALES_URL + "/{0}", cashCode);
		restInvokerManager.getRestInvoker().invokeDelete(resultUrl);
	}

	/**
	 * @param cashCode
	 * @param dictToQueue
	 */
	public List<DictGenerate> addDictToQueue(String cashCode, ModelMap dictToQueue) {
		// The ModelMap is sent as the POST body, and the reply is read as a list of DictGenerate.
		ParameterizedTypeReference<List<DictGenerate>> returnTypeRef = new ParameterizedTypeReference<List<DictGenerate>>() {};
		String resultUrl = RestInvoker.urlBuild(SCALES_URL + "/{0}/dicts", cashCode);
		return restInvokerManager.getRestInvoker().invokePost(resultUrl, dictToQueue, returnTypeRef);
	}

	/**
	 * @param cashCode
	 */
	public Boolean startLoadDict(String cashCode) {
		String resultUrl = RestInvoker.urlBuild(SCALES_URL + "/{0}/dicts/startLoad", cashCode);
		return restInvokerManager.getRestInvoker().invokePost(resultUrl, Boolean.class);
	}

	/**
	 * Возвращает количество сообщений, предназначенных весам
	 * 
	 * @param cashCode Id весов
	 * @return Количество сообщений, предназначенных весам
	 */
	public int getQueueMessagesCount(String cashCode) {
		// Passing null as the type means no type filter, because isNotEmpty(null) is false.
		return getQueueMessagesCount(cashCode, null);
	}

	/**
	 * Возвращает количество сообщений, предназначенных весам с типом <code>messageType</code>
	 * 
	 * @param cashCode Id весов
	 * @param messageType Тип сообщений
	 * @return Количество сообщений, предназначенных весам с типом <code>messageType</code>
	 */
	public int getQueueMessagesCount(String cashCode, String messageType) {
		List<String> params = Lists.newArrayList(cashCode);
		StringBuilder url = new StringBuilder().append(QUEUE_URL).append("/{0}/messages/count");
		// Both null and "" skip the filter. {1} is added together with its value so the
		// placeholder indexes and the array stay aligned.
		if (StringUtils.isNotEmpty(messageType)) {
			url.append("?").append("type").append("={1}");
			params.add(messageType);
		}
		// For example, cashCode "7" with a type of "X" gives "queue/{0}/messages/count?type={1}"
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
	 * @param cashCode Id весов
	 * @return Список сообщений, предназначенных весам
	 */
	public List<QueueMessageInfo> getQueueMessages(String cashCode) {
		// null means no type filter, as in the count overload.
		return getQueueMessages(cashCode, null);
	}

	/**
	 * Возвращает список сообщений, предназначенных весам с типом <code>messageType</code>
	 * 
	 * @param cashCode Id весов
	 * @param messageType Тип сообщений
	 * @return Список сообщений, предназначенных весам с типом <code>messageType</code>
	 */
	public List<QueueMessageInfo> getQueueMessages(String cashCode, String messageType) {
		ParameterizedTypeReference<List<QueueMessageInfo>> returnTypeRef = new ParameterizedTypeReference<List<QueueMessageInfo>>() {};
		List<String> params = Lists.newArrayList(cashCode);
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
	 * @param cashCode Id весов
	 * @param message Сообщение
	 */
	public void setQueueMessage(String cashCode, QueueMessage message) {
		// Messages are added under "scales/{0}/queue", while they are read and removed under
		// "queue/{0}/...".
		restInvokerManager.getRestInvoker().invokePost(RestInvoker.urlBuild(SCALES_URL + "/{0}/queue", cashCode), message);
	}

	/**
	 * Получить сообщение очереди
	 * 
	 * @param cashCode Id весов
	 * @param messageId Id сообщения
	 */
	public QueueMessageInfo getQueueMessage(String cashCode, String messageId) {
		return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(QUEUE_URL + "/{0}/messages/{1}", cashCode, messageId),
				QueueMessageInfo.class);
	}

	/**
	 * Удалить сообщение очереди
	 * 
	 * @param cashCode Id весов
	 * @param messageId Id сообщения
	 */
	public void removeQueueMessage(String cashCode, String messageId) {
		restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(QUEUE_URL + "/{0}/messages/{1}", cashCode, messageId));
	}

	/**
	 * Очистить очередь сообщений
	 * 
	 * @param cashCode Id весов
	 */
	public void clearQueue(String cashCode) {
		restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(QUEUE_URL + "/{0}/clear", cashCode));
	}

	/**
	 * 
	 * Возвращает информацию из журнала выбранных весов
	 * 
	 * @param cashCode
	 * @param dateParam
	 * @param levelParam
	 * @param typeParam
	 * @param page
	 * @param size
	 * @param sortParam
	 * @param sortAscending
	 * @return
	 */
	public List<LogRecord> getScaleLog(String cashCode, Date dateParam, String levelParam, String typeParam, Integer page, Integer size, String sortParam,
			boolean sortAscending) {
		ParameterizedTypeReference<List<LogRecord>> returnTypeRef = new ParameterizedTypeReference<List<LogRecord>>() {};
		StringBuilder resultUrl = new StringBuilder();
		resultUrl.append(SCALES_URL);
		// cashCode is appended as is, not through urlBuild, giving for example "scales/12/log".
		resultUrl.append('/' + cashCode);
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
	 * Возвращает количество записей в журнале весов cashCode
	 * 
	 * @param cashCode
	 * @param dateParam
	 * @param levelParam
	 * @param typeParam
	 * @return
	 */
	public Long getScaleLogCount(String cashCode, Date dateParam, String levelParam, String typeParam) {
		StringBuilder resultUrl = new StringBuilder();
		resultUrl.append(SCALES_URL);
		// cashCode is appended as is, as in getScaleLog, giving "scales/{cashCode}/log/count".
		resultUrl.append('/' + cashCode);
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
