/*
 * Reads and stores per-page column settings through the pageColumnsSettings REST resource, with
 * records typed as PageColumnsSettingInfo. Each method fetches the current RestInvoker from the
 * injected manager and sends one request built from PAGE_COLUMNS_SETTINGS_URL, filling ids and
 * filters through RestInvoker.urlBuild. Settings can be listed in full, narrowed to one class and
 * user pair, or addressed singly by id.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.domain.PageColumnsSettingInfo;

/**
 * Класс для взаимодействия с таблицами настроек страниц через rest-контроллеры
 */
@Component
public class PageColumnsSettingsRestClient {
    private static final String PAGE_COLUMNS_SETTINGS_URL = "pageColumnsSettings";

    @Autowired
    private RestInvokerManager restInvokerManager;

    public Long countPageColumnsSettings() {
        return restInvokerManager.getRestInvoker().invokeGet(PAGE_COLUMNS_SETTINGS_URL + "/count", Long.class);
    }

    public Boolean existsPageColumnsSetting(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(
                PAGE_COLUMNS_SETTINGS_URL + "/{0}/exists", id), Boolean.class);
    }

    public List<PageColumnsSettingInfo> getPageColumnsSettings() {
        // The anonymous subclass preserves List<PageColumnsSettingInfo> at runtime so each array
        // element is decoded as that type.
        ParameterizedTypeReference<List<PageColumnsSettingInfo>> returnTypeRef =
                new ParameterizedTypeReference<List<PageColumnsSettingInfo>>() {
                };
        return restInvokerManager.getRestInvoker().invokeGet(PAGE_COLUMNS_SETTINGS_URL, returnTypeRef);
    }

    public List<PageColumnsSettingInfo> getPageColumnsSettings(String className, String userName) {
        ParameterizedTypeReference<List<PageColumnsSettingInfo>> returnTypeRef =
                new ParameterizedTypeReference<List<PageColumnsSettingInfo>>() {
                };
        // className and userName go into the query parameters class and user, e.g. OrdersPage and
        // admin give pageColumnsSettings?class=OrdersPage&user=admin.
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(
                PAGE_COLUMNS_SETTINGS_URL + "?class={0}&user={1}", className, userName), returnTypeRef);
    }

    public void addPageColumnsSetting(PageColumnsSettingInfo columnsSettingInfo) {
        restInvokerManager.getRestInvoker().invokePost(PAGE_COLUMNS_SETTINGS_URL, columnsSettingInfo);
    }

    public PageColumnsSettingInfo getPageColumnsSetting(String id) {
        return restInvokerManager.getRestInvoker().invokeGet(RestInvoker.urlBuild(
                PAGE_COLUMNS_SETTINGS_URL + "/{0}", id), PageColumnsSettingInfo.class);
    }

    public void updatePageColumnsSetting(String id, PageColumnsSettingInfo columnsSettingInfo) {
        // Replaces the setting addressed by id in the path with the supplied body via PUT.
        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(PAGE_COLUMNS_SETTINGS_URL + "/{0}",
                id), columnsSettingInfo);
    }

    public void removePageColumnsSetting(String id) {
        // Deletes by id with no body and no decoded result.
        restInvokerManager.getRestInvoker().invokeDelete(RestInvoker.urlBuild(PAGE_COLUMNS_SETTINGS_URL + "/{0}", id));
    }
}
