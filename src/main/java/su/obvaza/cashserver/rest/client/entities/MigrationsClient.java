/*
 * Starts database migrations and polls their state through the migration REST resource. The start
 * methods build a PUT URL either from path placeholders filled by RestInvoker.urlBuild or from a
 * parameter map turned into a query string by UrlParamsBuilder, and each overload picks which of
 * shopid, clusterid and dbtype to send. None of the start methods returns a result; callers follow
 * a run through the Boolean flags, getProgress and getFileMigrateVersion, which read state from
 * the server.
 */
package su.obvaza.cashserver.rest.client.entities;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import su.obvaza.cashserver.core.DBType;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;
import su.obvaza.migration.MigrationStatus;

@Component
@SuppressWarnings("Duplicates")
public class MigrationsClient {
    private static final String MIGRATION_URL = "migration";
    @Autowired
    private RestInvokerManager restInvokerManager;

    public void migrate() {
        // Full migration takes no parameters; it is a bodiless PUT to migration/full.
        restInvokerManager.getRestInvoker().invokePut(MIGRATION_URL + "/full");
    }

    public void migrateDefault(String storeId, String clusterId) {
        // storeId always fills {0}; clusterId is added as {1} only when non-empty, so the
        // placeholder list and the template grow together.
        List<String> params = Lists.newArrayList(storeId);
        String url = MIGRATION_URL + "/{0}/default?";
        if (StringUtils.isNotEmpty(clusterId)) {
            // E.g. storeId 42 and clusterId c1 give template migration/{0}/default?clusterid={1}
            // with arguments [42, c1]; with a null or empty clusterId the template stays
            // migration/{0}/default? with [42].
            url += "clusterid" + "={1}";
            params.add(clusterId);
        }
        // The list is turned into an array because urlBuild takes its values as varargs.
        restInvokerManager.getRestInvoker().invokePut(RestInvoker.urlBuild(url, params.toArray(new String[0])));
    }

    public void migrateInner() {
        StringBuilder url = new StringBuilder(MIGRATION_URL);
        Map<String, String> params = new HashMap<>();
        // Only dbtype is sent, fixed to DBType.INNER, and the query is appended straight to the
        // bare migration path.
        params.put("dbtype", DBType.INNER.name());
        url.append(UrlParamsBuilder.build(params));
        restInvokerManager.getRestInvoker().invokePut(url.toString());
    }

    public void migrateAll(DBType dbType) {
        StringBuilder url = new StringBuilder(MIGRATION_URL);
        Map<String, String> params = new HashMap<>();
        // shopid is sent as the literal All instead of a store id; the clusterId overload below
        // sends clusterid as well.
        params.put("shopid", "All");
        params.put("dbtype", dbType.name());
        url.append(UrlParamsBuilder.build(params));
        restInvokerManager.getRestInvoker().invokePut(url.toString());
    }

    public void migrateAll(DBType dbType, String clusterId) {
        StringBuilder url = new StringBuilder(MIGRATION_URL);
        Map<String, String> params = new HashMap<>();
        params.put("shopid", "All");
        params.put("clusterid", clusterId);
        params.put("dbtype", dbType.name());
        url.append(UrlParamsBuilder.build(params));
        restInvokerManager.getRestInvoker().invokePut(url.toString());
    }

    public void migrateStore(DBType dbType, String storeId, String clusterId) {
        StringBuilder url = new StringBuilder(MIGRATION_URL);
        Map<String, String> params = new HashMap<>();
        // Same query as migrateAll but with a concrete storeId in shopid.
        params.put("shopid", storeId);
        params.put("clusterid", clusterId);
        params.put("dbtype", dbType.name());
        url.append(UrlParamsBuilder.build(params));
        restInvokerManager.getRestInvoker().invokePut(url.toString());
    }

    public void migrateStores(DBType dbType) {
        StringBuilder url = new StringBuilder(MIGRATION_URL);
        Map<String, String> params = new HashMap<>();
        // Unlike migrateAll, no shopid is sent at all, only dbtype.
        params.put("dbtype", dbType.name());
        url.append(UrlParamsBuilder.build(params));
        restInvokerManager.getRestInvoker().invokePut(url.toString());
    }

    public void migrateStores(DBType dbType, String clusterId) {
        StringBuilder url = new StringBuilder(MIGRATION_URL);
        Map<String, String> params = new HashMap<>();
        params.put("clusterid", clusterId);
        params.put("dbtype", dbType.name());
        url.append(UrlParamsBuilder.build(params));
        restInvokerManager.getRestInvoker().invokePut(url.toString());
    }

    public Boolean migrateDictionaries() {
        // Unlike the store migrations, this PUT and the sales one decode a Boolean from the
        // response; isMigrateDictionaries and isMigrateSales read matching flags with GET.
        return restInvokerManager.getRestInvoker().invokePut(MIGRATION_URL + "/dictionaries", Boolean.class);
    }

    public Boolean isMigrateDictionaries() {
        return restInvokerManager.getRestInvoker().invokeGet(MIGRATION_URL + "/isMigrateDictionaries", Boolean.class);
    }

    public Boolean migrateSales() {
        return restInvokerManager.getRestInvoker().invokePut(MIGRATION_URL + "/sales", Boolean.class);
    }

    public Boolean isMigrateSales() {
        return restInvokerManager.getRestInvoker().invokeGet(MIGRATION_URL + "/isMigrateSales", Boolean.class);
    }

    public MigrationStatus getProgress() {
        return restInvokerManager.getRestInvoker().invokeGet(MIGRATION_URL + "/progress", MigrationStatus.class);
    }

    public Integer getFileMigrateVersion() {
        return restInvokerManager.getRestInvoker().invokeGet(MIGRATION_URL + "/fileMigrateVersion", Integer.class);
    }

}
