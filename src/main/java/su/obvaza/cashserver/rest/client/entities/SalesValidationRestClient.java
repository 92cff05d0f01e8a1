package su.obvaza.cashserver.rest.client.entities;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;

/**
 * Same pause and resume calls as the sales handlers, but under "handlers/salesvalidation", plus a
 * validate call.
 */
@Component
public class SalesValidationRestClient {

    private static final String BASE_URL = "handlers/salesvalidation";

    @Autowired
    private RestInvokerManager restInvokerManager;


    /**
     * 
     * Проверяет, поставлены ли обработчики валидации продаж на паузу
     * 
     * @return
     */
    public boolean isPaused() {
        // If invokeGet returns null, unboxing throws NullPointerException.
        return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/paused", Boolean.class);
    }

    /**
     * 
     * Ставит обработчики валидации продаж на паузу
     */
    public void pause() {
        // Body-less PUT; the result is not read.
        restInvokerManager.getRestInvoker().invokePut(BASE_URL + "/pause");
    }

    /**
     * 
     * Возобновляет валидацию продаж
     */
    public void resume() {
        restInvokerManager.getRestInvoker().invokePut(BASE_URL + "/resume");
    }

    /**
     * 
     * Загружает продажи на валидацию
     * 
     * @param cashId
     */
    public void validateSales(String cashId) {
        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(BASE_URL);
        resultUrl.append("/validate");
        // параметры
        Map<String, String> params = new HashMap<>();
        // The cash id travels only in the query string, because the POST below has no body.
        params.put("cashid", cashId);
        resultUrl.append(UrlParamsBuilder.build(params));
        restInvokerManager.getRestInvoker().invokePost(resultUrl.toString());
    }
}
