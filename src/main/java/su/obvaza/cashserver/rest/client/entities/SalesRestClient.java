package su.obvaza.cashserver.rest.client.entities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;

import su.obvaza.cashserver.core.SalesShiftMode;
import su.obvaza.cashserver.core.SalesUnloadStatus;
import su.obvaza.cashserver.core.cashregistry.domain.salestates.SaleBackOffice;
import su.obvaza.cashserver.core.cashregistry.domain.salestates.SaleCSLoad;
import su.obvaza.cashserver.core.cashregistry.domain.salestates.SaleCashUnload;
import su.obvaza.cashserver.core.cashregistry.domain.salestates.SaleState;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;
import su.obvaza.cashserver.rest.domain.SalesTask;

/**
 * Each page below has its own path segment, where add is a POST, update a PUT and read a GET.
 */
@Component
public class SalesRestClient {
	/**
	 * Log
	 */
	private static final Logger log = LoggerFactory.getLogger(SalesRestClient.class);


	/**
	 * Базовый url
	 */
	private static final String SALES_URL = "sales";

	@Autowired
	private RestInvokerManager restInvokerManager;

	// Страница "Выгрузка ОборудованияНаКасс"

	/**
	 * 
	 * Добавляет состояние для SaleCashUnload
	 * 
	 * @param shopCode - код магазина
	 * @param cashCode - код кассы
	 * @param saleCashUnload - состояние
	 * @return
	 */
	public String addSaleCashUnloadState(String shopCode, String cashCode, SaleCashUnload saleCashUnload) {
		// urlBuild fills the placeholders by argument position: {0} with shopCode and {1} with
		// cashCode.
		String resultUrl = RestInvoker.urlBuild(SALES_URL + "/cashUnloadState/{0}/{1}", shopCode, cashCode);
		return restInvokerManager.getRestInvoker().invokePost(resultUrl, saleCashUnload, String.class);
	}

	/**
	 * 
	 * Обновляет сденулированное состояние для SaleCashUnload
	 * 
	 * @param saleCashUnloadId - id SaleCashUnload
	 * @param state - состояние
	 */
	public String updateSaleCashUnloadState(String saleCashUnloadId, SaleState state) {
		String resultUrl = RestInvoker.urlBuild(SALES_URL + "/cashUnloadState/{0}", saleCashUnloadId);
		return restInvokerManager.getRestInvoker().invokePut(resultUrl, state, String.class);
	}

	/**
	 * 
	 * Получает список SaleCashUnload
	 * 
	 * @param shopCode - код магазина
	 * @param cashCode - код кассы
	 * @param pageNumber - номер страницы
	 * @param pageSize - количество элементов на странице
	 * @return null - если не удалось найти
	 */
	public List<SaleCashUnload> getSaleCashUnloadState(String shopCode, String cashCode, int pageNumber, int pageSize) {
		// pageNumber and pageSize are joined into the pattern before urlBuild, so only the codes
		// go through placeholders. For example, page 2 with size 50 gives
		// "sales/cashUnloadState/{0}/{1}?pageNumber=2&pageSize=50".
		String resultUrl = RestInvoker
				.urlBuild(SALES_URL + "/cashUnloadState/{0}/{1}?pageNumber=" + pageNumber + "&pageSize=" + pageSize, shopCode, cashCode);
		ParameterizedTypeReference<List<SaleCashUnload>> returnTypeRef = new ParameterizedTypeReference<List<SaleCashUnload>>() {};
		return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
	}

	/**
	 * 
	 * Получает количество SaleCashUnload
	 * 
	 * @param shopCode - код магазина
	 * @param cashCode - код кассы
	 * @return количество
	 */
	public int getCountSaleCashUnloadState(String shopCode, String cashCode) {
		String url = RestInvoker.urlBuild(SALES_URL + "/cashUnloadState/{0}/{1}/count", shopCode, cashCode);
		// The Integer result is unboxed to int, so a null result throws NullPointerException.
		return restInvokerManager.getRestInvoker().invokeGet(url, Integer.class);
	}

	// Страница "Загрузка касс"
	/**
	 * 
	 * Добавляет загруженное состояние для SaleCSLoad
	 * 
	 * @param shopCode - код магазина
	 * @param cashCode - код кассы
	 * @param saleCSLoad - состояние
	 * @return
	 */
	public String addSaleCSLoadState(String shopCode, String cashCode, Integer shiftNum, SaleCSLoad saleCSLoad) {
		// shiftNum is concatenated directly, so a null shiftNum puts the text "null" into the
		// path, as in "sales/CSLoadState/{0}/{1}/null".
		String resultUrl = RestInvoker.urlBuild(SALES_URL + "/CSLoadState/{0}/{1}/" + shiftNum, shopCode, cashCode);
		return restInvokerManager.getRestInvoker().invokePost(resultUrl, saleCSLoad, String.class);
	}

	/**
	 * 
	 * Обновляет сденулированное состояние для SaleCSLoad
	 * 
	 * @param saleCSLoadId - id SaleCSLoad
	 * @param state - состояние
	 */
	public String updateSaleCSLoadState(String saleCSLoadId, SaleState state) {
		// The update and getSaleCSLoadState share the path "sales/CSLoadState/{0}" and differ only
		// by method: PUT versus GET.
		String resultUrl = RestInvoker.urlBuild(SALES_URL + "/CSLoadState/{0}", saleCSLoadId);
		return restInvokerManager.getRestInvoker().invokePut(resultUrl, state, String.class);
	}

	/**
	 * 
	 * Получение состояния загрузки кассы
	 * 
	 * @param saleCashUnloadId - SaleCSLoad
	 * @return список состояний
	 */
	public List<SaleCSLoad> getSaleCSLoadState(String saleCashUnloadId) {
		String resultUrl = RestInvoker.urlBuild(SALES_URL + "/CSLoadState/{0}", saleCashUnloadId);
		ParameterizedTypeReference<List<SaleCSLoad>> returnTypeRef = new ParameterizedTypeReference<List<SaleCSLoad>>() {};
		return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
	}

	// Страница "Выгрузка"
	/**
	 * 
	 * Добавляет состояние для SaleBackOffice
	 * 
	 * @param shopCode - код магазина
	 * @param cashCode - код кассы
	 * @param saleBackOffice - состояние
	 * @return
	 */
	public String addSaleBackOfficeState(String shopCode, String cashCode, SaleBackOffice saleBackOffice) {
		String resultUrl = RestInvoker.urlBuild(SALES_URL + "/backOfficeState/{0}/{1}", shopCode, cashCode);
		return restInvokerManager.getRestInvoker().invokePost(resultUrl, saleBackOffice, String.class);
	}

	/**
	 * 
	 * Обновляет сденулированное состояние для SaleBackOffice
	 * 
	 * @param saleBackOfficeId - id SaleBackOffice
	 * @param state - состояние
	 */
	public String updateSaleBackOfficeState(String saleBackOfficeId, SaleState state) {
		String resultUrl = RestInvoker.urlBuild(SALES_URL + "/backOfficeState/{0}", saleBackOfficeId);
		return restInvokerManager.getRestInvoker().invokePut(resultUrl, state, String.class);
	}

	/**
	 * 
	 * Получение состояния выгрузки в BackOffice
	 * 
	 * @param saleCSLoadId - SaleBackOffice
	 * @return список состояний
	 */
	public List<SaleBackOffice> getSaleBackOfficeState(String saleCSLoadId) {
		String resultUrl = RestInvoker.urlBuild(SALES_URL + "/backOfficeState/{0}", saleCSLoadId);
		ParameterizedTypeReference<List<SaleBackOffice>> returnTypeRef = new ParameterizedTypeReference<List<SaleBackOffice>>() {};
		return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
	}

	/**
	 * 
	 * Получает задачи на выгрузку продаж
	 * 
	 * @return список задач
	 */
	public List<SalesTask> getLoadSaleTasks() {
		// The trailing slash is part of the requested path "sales/tasks/".
		String resultUrl = SALES_URL + "/tasks/";
		ParameterizedTypeReference<List<SalesTask>> returnTypeRef = new ParameterizedTypeReference<List<SalesTask>>() {};
		return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
	}

	/**
	 * Ручной запуск выгрузки продаж
	 *
	 * @param shopId
	 * @param cashId
	 * @param shiftNumbers
	 * @param closedShifts
	 * @param changedShifts
	 * @return
	 */
	public SalesUnloadStatus unloadToBackOffice(String shopId, String cashId, List<Integer> shiftNumbers, SalesShiftMode closedShifts,
			boolean changedShifts) {
		ParameterizedTypeReference<SalesUnloadStatus> returnTypeRef = new ParameterizedTypeReference<SalesUnloadStatus>() {};
		StringBuilder resultUrl = new StringBuilder();
		resultUrl.append(SALES_URL);
		resultUrl.append("/unloadToBackOffice");
		// параметры
		Map<String, String> params = new HashMap<>();
		// ид магазина
		params.put("shopid", shopId);
		// ид кассы
		params.put("cashid", cashId);
		// кассы с отличием версии
		params.put("changedshifts", Boolean.toString(changedShifts));
		// загрузка закрытых смен
		if (closedShifts != null) {
			// When closedShifts is null the shiftmode parameter is left out entirely rather than
			// sent empty.
			params.put("shiftmode", String.valueOf(closedShifts.getValue()));
		}
		// доюавляем параметры
		resultUrl.append(UrlParamsBuilder.build(params));
		// для передачи данных
		if (shiftNumbers != null && !shiftNumbers.isEmpty()) {
			// Shift numbers travel as the POST body only when the list has items; a null list and
			// an empty list both take the body-less POST below.
			return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), shiftNumbers, returnTypeRef);
		} else {
			return restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), returnTypeRef);
		}
	}

	/**
	 * Загружает файл продаж
	 * 
	 * @param file
	 * @param id
	 * @param stateId
	 */
	public void uploadFile(File file, String id, String stateId) {
		StringBuilder resultUrl = new StringBuilder();
		resultUrl.append(SALES_URL);
		resultUrl.append("/upload");
		// параметры
		Map<String, String> params = new HashMap<>();
		params.put("id", id);
		params.put("stateId", stateId);
		// Only the file's name is sent, not its directory path.
		params.put("salesFileName", file.getName());
		// доюавляем параметры
		resultUrl.append(UrlParamsBuilder.build(params));
		// The whole file is read into memory before posting. try-with-resources closes the stream
		// on both success and failure.
		try (FileInputStream inputStream = new FileInputStream(file)) {
			byte[] fileInBytes = IOUtils.toByteArray(inputStream);
			restInvokerManager.getRestInvoker().invokePost(resultUrl.toString(), fileInBytes);
		} catch (IOException e) {
			// A read failure is logged and rethrown; nothing is posted.
			log.error("Con not convert file to byte array.", e);
			throw new RestClientException("Can not read sales file " + file.getName(), e);
		}
	}
}
