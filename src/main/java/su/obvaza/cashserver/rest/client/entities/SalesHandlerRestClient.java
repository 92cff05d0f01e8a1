package su.obvaza.cashserver.rest.client.entities;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvokerManager;

@Component
public class SalesHandlerRestClient {

    private static final String BASE_URL = "handlers/sales";

    @Autowired
    private RestInvokerManager restInvokerManager;


    /**
     * 
     * Проверяет, поставлены ли обработчики продаж на паузу
     * 
     * @return
     */
    public boolean isPaused() {
        // If invokeGet returns null, unboxing throws NullPointerException instead of returning
        // false.
        return restInvokerManager.getRestInvoker().invokeGet(BASE_URL + "/paused", Boolean.class);
    }

    /**
     * 
     * Ставит обработчики продаж на паузу
     */
    public void pause() {
        // Pause and resume are body-less PUTs whose result is not read.
        restInvokerManager.getRestInvoker().invokePut(BASE_URL + "/pause");
    }

    /**
     * 
     * Возобновляет обработку продаж
     */
    public void resume() {
        restInvokerManager.getRestInvoker().invokePut(BASE_URL + "/resume");
    }
}
