/*
 * Drives the exchange-type, exchange-replace, exchange-factory and dictionary REST clients against
 * WireMock stubs, checking the HTTP method, path, query and JSON body each call sends and how it
 * maps the JSON reply. Each stub is registered just before the one call meant to hit it. The
 * support class resets the server before each test and checks afterwards that every stub was
 * matched, so a stub the client never requests fails the test even when the assertions pass.
 * Replies use single quotes, which the support helpers turn into double quotes before serving.
 */
package su.obvaza.cashserver.rest.client;

import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.ui.ModelMap;

import su.obvaza.artixinterchange.unload.UnloadTable;
import su.obvaza.cashserver.core.cashregistry.domain.Schedule;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictBackOffice;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictCSLoad;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictCashLoad;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictGenerate;
import su.obvaza.cashserver.core.cashregistry.domain.exchange.ExchangeParam;
import su.obvaza.cashserver.core.cashregistry.domain.exchange.ExchangeReplace;
import su.obvaza.cashserver.core.cashregistry.domain.exchange.ExchangeType;
import su.obvaza.cashserver.core.cashregistry.domain.exchange.ExchangeTypeId;
import su.obvaza.cashserver.rest.client.entities.DictsRestClient;
import su.obvaza.cashserver.rest.client.entities.ExchangeFactoryRestClient;
import su.obvaza.cashserver.rest.client.entities.ExchangeReplacesRestClient;
import su.obvaza.cashserver.rest.client.entities.ExchangeTypesRestClient;

class ExchangeAndDictsTest extends RestClientTestSupport {

    /**
     * Reply of two objects whose name fields are "a" and "b", so mapping them through a name
     * getter gives ab().
     */
    private static final String TWO_NAMES = "[{'name':'a'},{'name':'b'}]";

    @Test
    void exchangeSettings() {
        ExchangeTypesRestClient types = rest.getExchangeTypeEntity();
        ExchangeType type = new ExchangeType();
        // The body the client sends carries "e2", while the POST reply below carries "e9", so the
        // assertion shows the returned object is parsed from the reply and is not the argument
        // handed back.
        type.setId("e2");
        stub("GET /exchangeTypes/count", "2");
        assertEquals(2L, types.countExchangeTypes());
        stub("GET /exchangeTypes/e1/exists", "true");
        assertTrue(types.existsExchangeType("e1"));
        stub("GET /exchangeTypes", TWO_IDS);
        assertEquals(ab(), map(types.getExchangeTypes(), ExchangeType::getId));
        // The query is matched parameter by parameter, so the order in which the client writes
        // page and size does not matter.
        stub("GET /exchangeTypes?page=0&size=2", TWO_IDS);
        assertEquals(ab(), map(types.getExchangeTypes(0, 2), ExchangeType::getId));
        stub("GET /exchangeTypes?targetType=CASH", TWO_IDS);
        assertEquals(ab(), map(types.getExchangeTypes(ExchangeType.TargetType.CASH), ExchangeType::getId));
        stub("GET /exchangeTypes/e1", "{'id':'e1'}");
        assertEquals("e1", types.getExchangeType("e1").getId());
        // body() lets the sent JSON hold fields beyond id, such as nulls written for unset
        // properties, and still match.
        stub("POST /exchangeTypes", body("{'id':'e2'}"), "{'id':'e9'}");
        assertEquals("e9", types.addExchangeType(type).getId());
        // The path takes "e1" from the first argument while the body still carries "e2", so the id
        // in the URL comes from the parameter and not from the object.
        stub("PUT /exchangeTypes/e1", body("{'id':'e2'}"), "{'id':'e1'}");
        assertEquals("e1", types.updateExchangeType("e1", type).getId());
        // The empty reply is never read; the after-test check alone shows this DELETE was sent.
        stub("DELETE /exchangeTypes/e1", "");
        types.removeExchangeType("e1");

        stub("GET /exchangeTypeIds", TWO_IDS);
        assertEquals(ab(), map(rest.getExchangeTypeIdEntity().getExchangeTypeIds(), ExchangeTypeId::getId));

        ExchangeReplacesRestClient replaces = rest.getExchangeReplaceEntity();
        ExchangeReplace replace = new ExchangeReplace();
        replace.setKey("k2");
        stub("GET /exchangeReplaces/count", "2");
        assertEquals(2L, replaces.countExchangeReplaces());
        stub("GET /exchangeReplaces/k1/exists", "true");
        assertTrue(replaces.existsExchangeReplace("k1"));
        stub("GET /exchangeReplaces", "[{'key':'a'},{'key':'b'}]");
        assertEquals(ab(), map(replaces.getExchangeReplaces(), ExchangeReplace::getKey));
        stub("GET /exchangeReplaces?page=1&size=2", "[{'key':'a'},{'key':'b'}]");
        assertEquals(ab(), map(replaces.getExchangeReplaces(1, 2), ExchangeReplace::getKey));
        stub("GET /exchangeReplaces/k1", "{'key':'k1'}");
        assertEquals("k1", replaces.getExchangeReplace("k1").getKey());
        // Add and update of replaces return nothing, so only the matched method, path and body are
        // checked here.
        stub("POST /exchangeReplaces", body("{'key':'k2'}"), "");
        replaces.addExchangeReplace(replace);
        stub("PUT /exchangeReplaces/k1", body("{'key':'k2'}"), "");
        replaces.updateExchangeReplace("k1", replace);
        stub("DELETE /exchangeReplaces/k1", "");
        replaces.removeExchangeReplace("k1");

        ExchangeFactoryRestClient factory = rest.getExchangeFactoryRestClient();
        stub("GET /exchangeFactories/cashes?id=C1&type=t", TWO_NAMES);
        assertEquals(ab(), map(factory.getExchangeParamCash("C1", "t"), ExchangeParam::getName));
        stub("GET /exchangeFactories/shops?id=S1&type=t", TWO_NAMES);
        assertEquals(ab(), map(factory.getExchangeParamShop("S1", "t"), ExchangeParam::getName));
        // Only type is required in this query; the id argument is null, and no id value is
        // checked.
        stub("GET /exchangeFactories/middleServers?type=t", TWO_NAMES);
        assertEquals(ab(), map(factory.getExchangeParamMiddleServer(null, "t"), ExchangeParam::getName));
    }

    @Test
    void exchangeFactoryWithoutTypeSendsNothing() {
        // With a null type both calls return an empty list without contacting the server.
        assertTrue(rest.getExchangeFactoryRestClient().getExchangeParamCash("C1", null).isEmpty());
        assertTrue(rest.getExchangeFactoryRestClient().getExchangeParamShop("S1", null).isEmpty());
        // The server logs unmatched requests as well, and it was reset before the test, so zero
        // events means no request left the client at all.
        assertEquals(0, WM.getAllServeEvents().size());
    }

    @Test
    void dicts() {
        DictsRestClient dicts = rest.getDictEntity();
        // One-entry map that is serialised as {"name":"goods"}, the body the POST and PUT stubs
        // below require.
        ModelMap dict = new ModelMap("name", "goods");
        stub("GET /dicts", TWO_NAMES);
        // Dictionaries come back as maps, so the name is read by key rather than through a getter.
        assertEquals(ab(), map(dicts.getDicts(), map -> map.get("name")));
        stub("POST /dicts", body("{'name':'goods'}"), "");
        dicts.addDict(dict);
        stub("GET /dicts/d1", "{'name':'goods'}");
        assertEquals("goods", dicts.getDict("d1").get("name"));
        stub("PUT /dicts/d1", body("{'name':'goods'}"), "");
        dicts.updateDict("d1", dict);
        stub("DELETE /dicts/d1", "");
        dicts.removeDict("d1");

        // The reply is bare text, which the client hands back as the id of the stored state.
        stub("POST /dicts/backOfficeState/S1", body("{'id':'b1'}"), "b1");
        DictBackOffice backOffice = new DictBackOffice();
        backOffice.setId("b1");
        assertEquals("b1", dicts.addDictBackOfficeState("S1", backOffice));
        // equalTo requires the raw text DONE as the body, so the state is sent unquoted rather
        // than as a JSON string.
        stub("PUT /dicts/backOfficeState/S1/b1", equalTo("DONE"), "ok");
        assertEquals("ok", dicts.updateDictBackOfficeState("S1", "b1", "DONE"));
        DictCSLoad csLoad = new DictCSLoad();
        csLoad.setId("l1");
        stub("POST /dicts/CSLoad/S1", body("{'id':'l1'}"), "l1");
        assertEquals("l1", dicts.addDictCSLoad("S1", csLoad));
        // The overload taking a table name adds it as tableName in the query and still sends the
        // load object as the body.
        stub("POST /dicts/CSLoad/S1?tableName=goods", body("{'id':'l1'}"), "l1");
        assertEquals("l1", dicts.addDictCSLoad("S1", "goods", csLoad));
        stub("PUT /dicts/CSLoad/S1/l1", equalTo("DONE"), "ok");
        assertEquals("ok", dicts.updateDictCSLoad("S1", "l1", "DONE"));
        DictCashLoad cashLoad = new DictCashLoad();
        cashLoad.setId("c1");
        stub("POST /dicts/cashLoad/S1/C1", body("{'id':'c1'}"), "c1");
        assertEquals("c1", dicts.addDictCashLoad("S1", "C1", cashLoad));
        stub("PUT /dicts/cashLoad/S1/C1/c1", equalTo("DONE"), "ok");
        assertEquals("ok", dicts.updateDictCashLoad("S1", "C1", "c1", "DONE"));

        // Registers three stubs, one per overload below: the empty query gives an exact-URL stub,
        // while the other two require their own parameters. Each call therefore matches exactly
        // one stub, and all three are consumed as the after-test check demands.
        for (String query : List.of("", "?fileName=f.xml", "?pageNumber=1000&pageSize=20")) {
            stub("GET /dicts/backOfficeState/S1" + query, TWO_IDS);
        }
        assertEquals(ab(), map(dicts.getDictBackOfficeState("S1"), DictBackOffice::getId));
        assertEquals(ab(), map(dicts.getDictBackOfficeState("S1", "f.xml"), DictBackOffice::getId));
        assertEquals(ab(), map(dicts.getDictBackOfficeState("S1", 1000, 20), DictBackOffice::getId));
        stub("GET /dicts/backOfficeState/S1/count", "2");
        assertEquals(2, dicts.getDictBackOfficeStateCount("S1"));
        stub("GET /dicts/CSLoad/b1", TWO_IDS);
        assertEquals(ab(), map(dicts.getDictCSLoad("b1"), DictCSLoad::getId));
        stub("GET /dicts/generate/l1", TWO_IDS);
        assertEquals(ab(), map(dicts.getDictGenerate("l1"), DictGenerate::getId));
        stub("GET /dicts/generate/unlinked/S1", TWO_IDS);
        assertEquals(ab(), map(dicts.getDictGenerateUnlinked("S1"), DictGenerate::getId));
        stub("DELETE /dicts/generate/empty/g1", "");
        dicts.removeDictGenerateEmpty("g1");
        stub("GET /dicts/cashLoad/g1", TWO_IDS);
        assertEquals(ab(), map(dicts.getDictCashLoad("g1"), DictCashLoad::getId));

        // Dictionary classes arrive as a JSON array of strings; the plain lookup is compared with
        // a list and the by-table lookup with a set.
        stub("GET /dicts/dictionaryClasses", "['a','b']");
        assertEquals(ab(), dicts.findDictionaries());
        stub("GET /dicts/dictionaryClasses?tableName=goods", "['a','b']");
        assertEquals(Set.of("a", "b"), dicts.findDictionariesByTableName("goods"));
        stub("GET /dicts/dictionaryClassesMongo", "['a','b']");
        assertEquals(ab(), dicts.findMongoDictionaries());
        stub("GET /dicts/unloadedTableNames?unloadclass=Goods", TWO_NAMES);
        // getUnloadedTableNames returns an array, so both sides are turned into arrays of names
        // before comparing.
        assertArrayEquals(ab().toArray(),
                Arrays.stream(dicts.getUnloadedTableNames("Goods")).map(UnloadTable::getName).toArray());
        Schedule schedule = new Schedule();
        schedule.setId("s1");
        // The schedule goes in the POST body and the cluster id in the query; the reply 6 is read
        // back as the count 6L.
        stub("POST /dicts/unloadEndPoints/count?clusterId=c", body("{'id':'s1'}"), "6");
        assertEquals(6L, dicts.countUnloadEndPoints("c", schedule));
    }
}
