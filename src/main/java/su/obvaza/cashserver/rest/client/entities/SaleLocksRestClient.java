package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.lock.LockInfo;
import su.obvaza.cashserver.rest.client.RestInvokerManager;

/**
 * Список блокировок продаж
 */
@Component
public class SaleLocksRestClient {

    /**
     * Базовый url
     */
    private static final String SALE_LOCKS_URL = "locks/sales";

    /**
     * The invoker is fetched from the manager on every call and never kept in a field, so each
     * request uses whatever invoker the manager currently returns.
     */
    @Autowired
    private RestInvokerManager restInvokerManager;



    /**
     *
     * Получение списка блокировок магазинов
     * 
     * @return
     */
    public List<LockInfo> getLockInfos() {
        // The anonymous subclass keeps the element type List<LockInfo> at runtime; with a plain
        // List.class the items would not be read as LockInfo.
        ParameterizedTypeReference<List<LockInfo>> returnTypeRef =
                new ParameterizedTypeReference<List<LockInfo>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(SALE_LOCKS_URL, returnTypeRef);
    }

    /**
     * 
     * Возвращает информацию о блокировке по коду магазина
     * 
     * @param storeId
     * @return null, если не найдена
     */
    public LockInfo getLockInfo(String storeId) {
        // storeId is appended as is, not through urlBuild, so a '/' or '?' inside it changes the
        // path that is requested.
        return restInvokerManager.getRestInvoker()
                                 .invokeGet(SALE_LOCKS_URL + '/' + storeId, LockInfo.class);

    }

    /**
     * 
     * Блокирует продажи по коду магазина
     * 
     * @param storeId
     * @return true, если магазин найден, продажи по нему не запрещены и получилось их запретить, false
     *         - иначе
     */
    public boolean lock(String storeId) {
        // Lock is a POST and unlock a DELETE on the same per-store path "locks/sales/{storeId}";
        // neither sends a body.
        return restInvokerManager.getRestInvoker()
                                 .invokePost(SALE_LOCKS_URL + '/' + storeId, boolean.class);
    }

    /**
     * 
     * Разблокирует продажи по коду магазина
     * 
     * @param storeId
     * @return true, если магазин найден, продажи по нему были запрещены и ужу не запрещены
     */
    public boolean unlock(String storeId) {
        return restInvokerManager.getRestInvoker()
                                 .invokeDelete(SALE_LOCKS_URL + '/' + storeId, boolean.class);
    }
}
