/*
 * Wraps the dictionary REST endpoints under the "dicts" path. It covers generic dictionary records
 * as ModelMap, per-shop state records for the back-office, CS load, generate and cash load stages,
 * and lookups of dictionary classes and unload tables. Each method builds a relative URL, gets the
 * current RestInvoker from the injected manager and sends one GET, POST, PUT or DELETE, returning
 * the decoded body where there is one. Overloads that differ only in query parameters go through a
 * shared private helper, so the request and the response type are set in one place. The class
 * keeps no state apart from the injected manager.
 */
package su.obvaza.cashserver.rest.client.entities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;

import su.obvaza.artixinterchange.unload.UnloadTable;
import su.obvaza.cashserver.core.cashregistry.domain.Schedule;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictBackOffice;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictCSLoad;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictCashLoad;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictGenerate;
import su.obvaza.cashserver.rest.client.RestInvoker;
import su.obvaza.cashserver.rest.client.RestInvokerManager;
import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;

@Component
public class DictsRestClient {

    /**
     * Root segment of every URL built in this class, so moving the dictionary endpoints means
     * changing only this value.
     */
    private static final String DICTS_URL = "dicts";

    /**
     * getRestInvoker() is called again in every method rather than stored, so each request uses
     * whatever invoker the manager returns at that moment.
     */
    @Autowired
    private RestInvokerManager restInvokerManager;

    public List<ModelMap> getDicts() {
        // The anonymous subclass keeps the generic List<ModelMap> type at runtime, so Spring can
        // decode the body as that parameterized type; a plain Class object cannot carry the
        // element type.
        ParameterizedTypeReference<List<ModelMap>> returnTypeRef
                = new ParameterizedTypeReference<List<ModelMap>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(DICTS_URL, returnTypeRef);
    }

    public void addDict(ModelMap dict) {
        // The reply to this POST is not read, so nothing about the created record comes back to
        // the caller.
        restInvokerManager.getRestInvoker().invokePost(DICTS_URL, dict);
    }

    public ModelMap getDict(String dictId) {
        // urlBuild fills {0} with dictId, so id "abc" gives dicts/abc; updateDict and removeDict
        // address the same item path.
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/{0}", dictId);
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, ModelMap.class);
    }

    public void updateDict(String dictId, ModelMap dict) {
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/{0}", dictId);
        restInvokerManager.getRestInvoker().invokePut(resultUrl, dict);
    }

    public void removeDict(String dictId) {
        restInvokerManager.getRestInvoker().invokeDelete(
                RestInvoker.urlBuild(DICTS_URL + "/{0}", dictId)
        );
    }

    /**
     * Posts a back-office state record under the given shop and returns the server's reply decoded
     * as a String.
     */
    public String addDictBackOfficeState(String shopCode, DictBackOffice dictBackOffice) {
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/backOfficeState/{0}", shopCode);
        return restInvokerManager.getRestInvoker().invokePost(
                resultUrl, dictBackOffice, String.class
        );
    }

    /**
     * The new state is sent as the raw String body of the PUT, and the path names both shop and
     * record; shop "S1" and id "42" give dicts/backOfficeState/S1/42.
     */
    public String updateDictBackOfficeState(String shopCode, String dictBackOfficeId, String state) {
        String resultUrl
                = RestInvoker.urlBuild(DICTS_URL + "/backOfficeState/{0}/{1}", shopCode, dictBackOfficeId);
        return restInvokerManager.getRestInvoker().invokePut(resultUrl, state, String.class);
    }

    public String addDictCSLoad(String shopCode, DictCSLoad dictCSLoad) {
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/CSLoad/{0}", shopCode);
        return addDictCSLoadFinal(resultUrl, dictCSLoad);
    }

    /**
     * Same POST as the two-argument overload, with the table name added as a tableName query
     * parameter through the second placeholder.
     */
    public String addDictCSLoad(String shopCode, String tableName, DictCSLoad dictCSLoad) {
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/CSLoad/{0}?tableName={1}", shopCode, tableName);
        return addDictCSLoadFinal(resultUrl, dictCSLoad);
    }

    /**
     * Shared by both addDictCSLoad overloads, so the two differ only in the URL they pass in.
     */
    private String addDictCSLoadFinal(String url, DictCSLoad dictCSLoad) {
        return restInvokerManager.getRestInvoker().invokePost(url, dictCSLoad, String.class);
    }

    public String updateDictCSLoad(String shopCode, String dictCSLoadId, String state) {
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/CSLoad/{0}/{1}", shopCode, dictCSLoadId);
        return restInvokerManager.getRestInvoker().invokePut(resultUrl, state, String.class);
    }

    /**
     * Cash load records are addressed by both shop and cash code, one path level deeper than CS
     * load records.
     */
    public String addDictCashLoad(String shopCode, String cashCode, DictCashLoad dictCashLoad) {
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/cashLoad/{0}/{1}", shopCode, cashCode);
        return restInvokerManager.getRestInvoker().invokePost(resultUrl, dictCashLoad, String.class);
    }

    /**
     * The state string becomes the PUT body, and the three path placeholders are filled in order:
     * shop, cash, record id.
     */
    public String updateDictCashLoad(String shopCode, String cashCode, String dictCashLoadId, String state) {
        String resultUrl
                = RestInvoker.urlBuild(DICTS_URL + "/cashLoad/{0}/{1}/{2}", shopCode, cashCode, dictCashLoadId);
        return restInvokerManager.getRestInvoker().invokePut(resultUrl, state, String.class);
    }

    /**
     * The three overloads differ only in their query string (none, fileName, or paging), and all
     * of them decode the reply through getDictBackOfficeStateFinal.
     */
    public List<DictBackOffice> getDictBackOfficeState(String shopCode) {
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/backOfficeState/{0}", shopCode);
        return getDictBackOfficeStateFinal(resultUrl);
    }

    public List<DictBackOffice> getDictBackOfficeState(String shopCode, String fileName) {
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/backOfficeState/{0}?fileName={1}", shopCode, fileName);
        return getDictBackOfficeStateFinal(resultUrl);
    }

    public List<DictBackOffice> getDictBackOfficeState(String shopCode, int pageNumber, int pageSize) {
        // pageNumber and pageSize are concatenated into the template before urlBuild runs, so only
        // shopCode fills a placeholder; page 2 of size 20 for shop S1 gives
        // dicts/backOfficeState/S1?pageNumber=2&pageSize=20.
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/backOfficeState/{0}?pageNumber="
                + pageNumber + "&pageSize=" + pageSize, shopCode);
        return getDictBackOfficeStateFinal(resultUrl);
    }

    private List<DictBackOffice> getDictBackOfficeStateFinal(String url) {
        ParameterizedTypeReference<List<DictBackOffice>> returnTypeRef
                = new ParameterizedTypeReference<List<DictBackOffice>>() {};
        return restInvokerManager.getRestInvoker().invokeGet(url, returnTypeRef);
    }

    public int getDictBackOfficeStateCount(String shopCode) {
        String url = RestInvoker.urlBuild(DICTS_URL + "/backOfficeState/{0}/count", shopCode);
        // The Integer result is unboxed to int on return, so a null reply would throw
        // NullPointerException.
        return restInvokerManager.getRestInvoker().invokeGet(url, Integer.class);
    }

    /**
     * Lists records by the id passed in. getDictGenerate and getDictCashLoad repeat this
     * GET-by-parent-id pattern on the generate and cashLoad paths.
     */
    public List<DictCSLoad> getDictCSLoad(String idDictBackupOffice) {
        ParameterizedTypeReference<List<DictCSLoad>> returnTypeRef
                = new ParameterizedTypeReference<List<DictCSLoad>>() {};
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/CSLoad/{0}", idDictBackupOffice);
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
    }

    public List<DictGenerate> getDictGenerate(String idDictCSLoad) {
        ParameterizedTypeReference<List<DictGenerate>> returnTypeRef
                = new ParameterizedTypeReference<List<DictGenerate>>() {};
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/generate/{0}", idDictCSLoad);
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
    }

    /**
     * Unlike getDictGenerate, this selects generate records by shop code under generate/unlinked
     * rather than by a parent record id.
     */
    public List<DictGenerate> getDictGenerateUnlinked(String shopCode) {
        ParameterizedTypeReference<List<DictGenerate>> returnTypeRef
                = new ParameterizedTypeReference<List<DictGenerate>>() {};
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/generate/unlinked/{0}", shopCode);
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
    }

    /**
     * Sends a DELETE to generate/empty/{id}; the request carries only the id and returns nothing.
     */
    public void removeDictGenerateEmpty(String idDictGenerate) {
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/generate/empty/{0}", idDictGenerate);
        restInvokerManager.getRestInvoker().invokeDelete(resultUrl);
    }

    public List<DictCashLoad> getDictCashLoad(String idDictGenerate) {
        ParameterizedTypeReference<List<DictCashLoad>> returnTypeRef
                = new ParameterizedTypeReference<List<DictCashLoad>>() {};
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/cashLoad/{0}", idDictGenerate);
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
    }

    public List<String> findDictionaries() {
        ParameterizedTypeReference<List<String>> returnTypeRef
                = new ParameterizedTypeReference<List<String>>() {};
        // urlBuild gets no arguments here, so this template must contain no placeholder.
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/dictionaryClasses");
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
    }

    public Set<String> findDictionariesByTableName(String tableName) {
        ParameterizedTypeReference<Set<String>> returnTypeRef
                = new ParameterizedTypeReference<Set<String>>() {};
        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(DICTS_URL);
        resultUrl.append("/dictionaryClasses");
        // Nothing here adds a '?' between the path and the parameters, so that separator has to
        // come from the builder's output.
        resultUrl.append(UrlParamsBuilder.build("tableName", tableName));
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), returnTypeRef);

    }

    public List<String> findMongoDictionaries() {
        ParameterizedTypeReference<List<String>> returnTypeRef
                = new ParameterizedTypeReference<List<String>>() {};
        String resultUrl = RestInvoker.urlBuild(DICTS_URL + "/dictionaryClassesMongo");
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl, returnTypeRef);
    }

    /**
     * The result is an array rather than a list, but it is still decoded through a
     * ParameterizedTypeReference like the other lookups.
     */
    public UnloadTable[] getUnloadedTableNames(String unloadClass) {
        ParameterizedTypeReference<UnloadTable[]> returnTypeRef = new ParameterizedTypeReference<UnloadTable[]>() {};
        StringBuilder resultUrl = new StringBuilder();
        resultUrl.append(DICTS_URL);
        resultUrl.append("/unloadedTableNames");
        Map<String, String> params = new HashMap<>();
        // The query key is sent exactly as written, all in lower case, whatever the casing of the
        // Java argument.
        params.put("unloadclass", unloadClass);
        resultUrl.append(UrlParamsBuilder.build(params));
        return restInvokerManager.getRestInvoker().invokeGet(resultUrl.toString(), returnTypeRef);
    }

    /**
     * Counting uses POST because the Schedule travels as the request body, while clusterId goes in
     * the query; the count is decoded as a Long.
     */
    public Long countUnloadEndPoints(String clusterId, Schedule schedule) {
        return restInvokerManager.getRestInvoker().invokePost(RestInvoker.urlBuild(DICTS_URL
            + "/unloadEndPoints/count?clusterId={0}", clusterId), schedule, Long.class);
    }
}
