/*
 * Exercises the current and legacy shop and cash REST clients against stubbed HTTP endpoints, and
 * checks that the IP lookups reject a null argument. Small factory helpers build a ShopInfo or
 * CashInfo with only an id or code set. A shared ModelMap PERIOD, together with its JSON form,
 * serves as the request body for every by-period unload. The tests trace how optional booleans,
 * granularity, tail-line counts and log filters become query parameters, and which client methods
 * send the same request, for instance by-shift-range calls that reuse the by-period stub. The
 * legacy clients reuse the same paths, except that editShop PUTs to /shops without an id and the
 * single-message queue calls use /queue with no cash id.
 */
package su.obvaza.cashserver.rest.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.ui.ModelMap;

import su.obvaza.cashserver.core.QueueMessage;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictGenerate;
import su.obvaza.cashserver.log.LogRecord;
import su.obvaza.cashserver.rest.client.entities.CashesRestClient;
import su.obvaza.cashserver.rest.client.entities.ShopsRestClient;
import su.obvaza.cashserver.rest.client.legacy.entities.CashesLegacyRestClient;
import su.obvaza.cashserver.rest.client.legacy.entities.ShopsLegacyRestClient;
import su.obvaza.cashserver.rest.domain.CashInfo;
import su.obvaza.cashserver.rest.domain.CashState;
import su.obvaza.cashserver.rest.domain.QueueInformationInfo;
import su.obvaza.cashserver.rest.domain.QueueMessageInfo;
import su.obvaza.cashserver.rest.domain.ShopDiagnosticType;
import su.obvaza.cashserver.rest.domain.ShopInfo;
import su.obvaza.cashserver.rest.domain.ShopState;
import su.obvaza.cashserver.rest.domain.TypeOfQueueInfo;

class ShopsAndCashesTest extends RestClientTestSupport {

    /**
     * Shared period filter; PERIOD_JSON is the body that every by-period unload stub expects for
     * it.
     */
    static final ModelMap PERIOD = new ModelMap("from", "d1");
    static final String PERIOD_JSON = "{'from':'d1'}";

    /**
     * Builds a ShopInfo with only its id set, so the add and update body matchers compare just
     * that field.
     */
    private static ShopInfo shop(String id) {
        ShopInfo shop = new ShopInfo();
        shop.setId(id);
        return shop;
    }

    /**
     * Builds a CashInfo with only its code set, which is the one field the cash body matchers
     * check.
     */
    private static CashInfo cash(String code) {
        CashInfo cash = new CashInfo();
        cash.setCode(code);
        return cash;
    }

    @Test
    void shops() {
        ShopsRestClient shops = rest.getShopsEntity();
        stub("GET /shops/count", "2");
        assertEquals(2L, shops.countShops());
        stub("GET /shops/S1/exists", "true");
        assertTrue(shops.existsShops("S1"));
        stub("GET /shops", TWO_IDS);
        assertEquals(ab(), map(shops.getShopInfosList(), ShopInfo::getId));
        // A null cluster id adds no filter and reuses the unfiltered /shops stub.
        assertEquals(ab(), map(shops.findByClusterId(null), ShopInfo::getId));
        // Each filter getter maps to one query parameter; getShopsByGroupCode sends groupId and
        // findByCode sends shopCode, so the getter names do not match the parameter names.
        for (String query : List.of("rootShops=true", "groupId=g", "tagId=t", "shopLabelId=l", "exchangeTypes=e",
                "clusterId=c", "shopCode=S1")) {
            stub("GET /shops?" + query, TWO_IDS);
        }
        assertEquals(ab(), map(shops.getRootShops(), ShopInfo::getId));
        assertEquals(ab(), map(shops.getShopsByGroupCode("g"), ShopInfo::getId));
        assertEquals(ab(), map(shops.getShopsByTagId("t"), ShopInfo::getId));
        assertEquals(ab(), map(shops.findByShopLabelId("l"), ShopInfo::getId));
        assertEquals(ab(), map(shops.getShopsByExchangeType("e"), ShopInfo::getId));
        assertEquals(ab(), map(shops.findByClusterId("c"), ShopInfo::getId));
        assertEquals(ab(), map(shops.findByCode("S1"), ShopInfo::getId));
        stub("GET /shops/S1", "{'id':'S1'}");
        assertEquals("S1", shops.getShop("S1").getId());
        // add sends S2 and update sends S3 in the body while the path keeps S1, so a swap of path
        // and body ids would not match.
        stub("POST /shops", body("{'id':'S2'}"), "");
        shops.addShop(shop("S2"));
        stub("PUT /shops/S1", body("{'id':'S3'}"), "");
        shops.updateShop("S1", shop("S3"));
        stub("DELETE /shops/S1", "");
        shops.delShop("S1");

        stub("POST /shops/S1/dicts/generate", TWO_IDS);
        assertEquals(ab(), map(shops.generateDict("S1"), DictGenerate::getId));
        // The notify flag is sent under the parameter name notyfyCashes.
        stub("POST /shops/S1/dicts/generate?notyfyCashes=true", TWO_IDS);
        assertEquals(ab(), map(shops.generateDict("S1", true), DictGenerate::getId));
        // getLoadDictState returns a map keyed by the field names in the body.
        stub("GET /shops/S1/dicts/backoffice/loadState", "{'state':'LOADED'}");
        assertEquals("LOADED", shops.getLoadDictState("S1").get("state"));
        stub("POST /shops/S1/dicts/backoffice/loadState", "");
        shops.setLoadDictState("S1");

        // The unload overloads add opened and closed only when those arguments are passed, and
        // granularity only in the five-argument form; the stubs fix the order as opened, closed,
        // granularity.
        stub("POST /shops/S1/sales/backoffice/period/unload", body(PERIOD_JSON), "");
        shops.unloadSalesToBackofficeByPeriod("S1", PERIOD);
        stub("POST /shops/S1/sales/backoffice/period/unload?opened=true&closed=false", body(PERIOD_JSON), "");
        shops.unloadSalesToBackofficeByPeriod("S1", PERIOD, true, false);
        stub("POST /shops/S1/sales/backoffice/period/unload?opened=false&closed=true&granularity=day", body(PERIOD_JSON), "");
        shops.unloadSalesToBackofficeByPeriod("S1", PERIOD, false, true, "day");
        stub("POST /shops/S1/sales/backoffice/new/unload", "");
        shops.unloadNewSalesToBackoffice("S1");
        stub("POST /shops/S1/sales/backoffice/new/unload?opened=true&closed=true", "");
        shops.unloadNewSalesToBackoffice("S1", true, true);

        // An empty element argument leaves out the element parameter, while cash adds
        // element=cash.
        stub("GET /shops/S1/state", "'ONLINE'");
        assertEquals(ShopState.ONLINE, shops.getShopState("S1", ""));
        stub("GET /shops/S1/state?element=cash", "'ONLINE'");
        assertEquals(ShopState.ONLINE, shops.getShopState("S1", "cash"));
        // A null tail-line count is replaced by 30 in the query, while an explicit 5 is sent as it
        // is.
        stub("GET /shops/S1/diags/LOG?tailLines=30", "{'diagnostic':'tail'}");
        assertEquals("tail", shops.getShopDiagnosticInfo("S1", ShopDiagnosticType.LOG, null).getDiagnostic());
        stub("GET /shops/S1/diags/LOG?tailLines=5", "{'diagnostic':'five'}");
        assertEquals("five", shops.getShopDiagnosticInfo("S1", ShopDiagnosticType.LOG, 5).getDiagnostic());
    }

    @Test
    void legacyShops() {
        // The legacy client returns the ShopInfo type from the legacy domain package, hence the
        // fully qualified names.
        ShopsLegacyRestClient shops = rest.getShopsLegacyEntity();
        su.obvaza.cashserver.rest.legacy.domain.ShopInfo shop = new su.obvaza.cashserver.rest.legacy.domain.ShopInfo();
        shop.setId("S2");
        stub("GET /shops", TWO_IDS);
        assertEquals(ab(), map(shops.getShopInfosList(), su.obvaza.cashserver.rest.legacy.domain.ShopInfo::getId));
        stub("GET /shops?groupId=g", TWO_IDS);
        // Filtered legacy calls are checked only for returning two items.
        assertEquals(2, shops.getShopsByGroupCode("g").size());
        stub("GET /shops?tagId=t", TWO_IDS);
        assertEquals(2, shops.getShopsByTagId("t").size());
        stub("GET /shops/S1", "{'id':'S1'}");
        assertEquals("S1", shops.getShop("S1").getId());
        stub("POST /shops", body("{'id':'S2'}"), "");
        shops.addShop(shop);
        // Legacy editShop carries the id only in the body and PUTs to the bare collection path.
        stub("PUT /shops", body("{'id':'S2'}"), "");
        shops.editShop(shop);
        stub("DELETE /shops/S1", "");
        shops.delShop("S1");
        stub("POST /shops/S1/dicts/generate", TWO_IDS);
        assertEquals(ab(), map(shops.generateDict("S1"), DictGenerate::getId));
        // A false flag is still sent as notyfyCashes=false and is not left out.
        stub("POST /shops/S1/dicts/generate?notyfyCashes=false", TWO_IDS);
        assertEquals(2, shops.generateDict("S1", false).size());
        stub("GET /shops/S1/dicts/backoffice/loadState", "{'state':'LOADED'}");
        assertEquals("LOADED", shops.getLoadDictState("S1").get("state"));
        stub("POST /shops/S1/dicts/backoffice/loadState", "");
        shops.setLoadDictState("S1");
        stub("POST /shops/S1/sales/backoffice/period/unload", body(PERIOD_JSON), "");
        shops.unloadSalesToBackofficeByPeriod("S1", PERIOD);
        stub("POST /shops/S1/sales/backoffice/period/unload?opened=true&closed=false&granularity=day", body(PERIOD_JSON), "");
        shops.unloadSalesToBackofficeByPeriod("S1", PERIOD, true, false, "day");
        stub("POST /shops/S1/sales/backoffice/new/unload?opened=false&closed=true", "");
        shops.unloadNewSalesToBackoffice("S1", false, true);
    }

    @Test
    void cashes() {
        CashesRestClient cashes = rest.getCashEntity();
        stub("GET /cashes/count", "2");
        assertEquals(2L, cashes.countCashes());
        // exists answers false here, while the shop test answers true, so a client returning a
        // constant would fail one of them.
        stub("GET /cashes/C1/exists", "false");
        assertFalse(cashes.existsCash("C1"));
        stub("GET /cashes", TWO_CODES);
        assertEquals(ab(), map(cashes.getCashes(), CashInfo::getCode));
        // getCashesByShopCode sends shopId, not a code parameter.
        for (String query : List.of("shopId=S1", "labelId=l", "clusterId=c", "exchangeTypes=e")) {
            stub("GET /cashes?" + query, TWO_CODES);
        }
        assertEquals(ab(), map(cashes.getCashesByShopCode("S1"), CashInfo::getCode));
        assertEquals(ab(), map(cashes.getCashesByLabelId("l"), CashInfo::getCode));
        assertEquals(ab(), map(cashes.getCashesByClusterId("c"), CashInfo::getCode));
        assertEquals(ab(), map(cashes.getCashesByExchangeType("e"), CashInfo::getCode));
        stub("GET /cashes/ip/10-0-0-7", "{'code':'C7'}");
        assertEquals("C7", cashes.getCashByIp("10.0.0.7").getCode());
        stub("GET /cashes/terminalId/T1", "{'code':'C1'}");
        assertEquals("C1", cashes.getCashByTerminalId("T1").getCode());
        stub("GET /cashes/C1", "{'code':'C1'}");
        assertEquals("C1", cashes.getCash("C1").getCode());
        stub("POST /cashes", body("{'code':'C2'}"), "");
        cashes.addCash(cash("C2"));
        stub("PUT /cashes/C1", body("{'code':'C3'}"), "");
        cashes.updateCash("C1", cash("C3"));
        stub("DELETE /cashes/C1", "");
        cashes.delCash("C1");
        stub("POST /cashes/C1/dicts/startLoad", "true");
        assertTrue(cashes.startLoadDict("C1"));

        // The by-period and by-shift-range request calls are both served by this one stub, so they
        // must send the same path and PERIOD body.
        stub("POST /cashes/C1/sales/period/unload", body(PERIOD_JSON), "");
        cashes.requestSalesFromCashByPeriod("C1", PERIOD);
        cashes.requestSalesFromCashByShiftDiap("C1", PERIOD);
        // The same holds for the two backoffice unloads, which share this stub when called without
        // flags.
        stub("POST /cashes/C1/sales/backoffice/period/unload", body(PERIOD_JSON), "");
        cashes.unloadSalesToBackofficeByPeriod("C1", PERIOD);
        cashes.unloadSalesToBackofficeByShiftDiap("C1", PERIOD);
        stub("POST /cashes/C1/sales/backoffice/period/unload?opened=true&closed=false&granularity=day", body(PERIOD_JSON), "");
        cashes.unloadSalesToBackofficeByPeriod("C1", PERIOD, true, false, "day");
        // Shift numbers go out as a JSON array body, here [1,2].
        stub("POST /cashes/C1/sales/shifts/unload", body("[1,2]"), "");
        cashes.requestSalesFromCashByShifts("C1", List.of(1, 2));
        stub("POST /cashes/C1/sales/backoffice/shifts/unload?opened=false&closed=true", body("[3]"), "");
        cashes.unloadSalesToBackofficeByShifts("C1", List.of(3), false, true);
        stub("POST /cashes/C1/sales/new/unload", "");
        cashes.requestNewSalesFromCash("C1");
        stub("POST /cashes/C1/sales/backoffice/new/unload", "");
        cashes.unloadNewSalesToBackoffice("C1");
        // getCashState sends ping as a query flag and parses the enum from a JSON string body.
        stub("GET /cashes/C1/state?ping=true", "'ONLINE'");
        assertEquals(CashState.ONLINE, cashes.getCashState("C1", true));

        // Queue reads use /queue/C1/messages, while setQueueMessage further down posts to
        // /cashes/C1/queue.
        stub("GET /queue/C1/messages/count", "4");
        assertEquals(4, cashes.getQueueMessagesCount("C1"));
        stub("GET /queue/C1/messages/count?type=dict", "1");
        assertEquals(1, cashes.getQueueMessagesCount("C1", "dict"));
        stub("GET /queue/C1/messages", TWO_IDS);
        assertEquals(ab(), map(cashes.getQueueMessages("C1"), QueueMessageInfo::getId));
        stub("GET /queue/C1/messages?type=dict", TWO_IDS);
        assertEquals(ab(), map(cashes.getQueueMessages("C1", "dict"), QueueMessageInfo::getId));
        stub("GET /queue/C1/messages/m1", "{'id':'m1'}");
        assertEquals("m1", cashes.getQueueMessage("C1", "m1").getId());
        QueueMessage message = new QueueMessage();
        message.setMessage("hello");
        stub("POST /cashes/C1/queue", body("{'message':'hello'}"), "");
        cashes.setQueueMessage("C1", message);
        stub("DELETE /queue/C1/messages/m1", "");
        cashes.removeQueueMessage("C1", "m1");
        stub("DELETE /queue/C1/clear", "");
        cashes.clearQueue("C1");
        // A null queue type leaves out the type filter, while CASH adds type=CASH.
        stub("GET /queue/info", "[{'queue':'a'},{'queue':'b'}]");
        assertEquals(ab(), map(cashes.getQueueInformationInfos(null), QueueInformationInfo::getQueue));
        stub("GET /queue/info?type=CASH", "[{'queue':'a'},{'queue':'b'}]");
        assertEquals(ab(), map(cashes.getQueueInformationInfos(TypeOfQueueInfo.CASH), QueueInformationInfo::getQueue));

        // getCashLog drops the parameters whose arguments are empty or null, and sends date, type,
        // page, sortparam and sortascending, with DATE rendered as an ISO local date-time.
        stub("GET /cashes/C1/log?date=2026-01-02T03:04:05&type=err&page=1&sortparam=time&sortascending=true",
                "[{'message':'a'},{'message':'b'}]");
        assertEquals(ab(), map(cashes.getCashLog("C1", DATE, "", "err", 1, null, "time", true), LogRecord::getMessage));
        // getCashLogCount likewise sends only its non-null filter, here level=warn.
        stub("GET /cashes/C1/log/count?level=warn", "5");
        assertEquals(5L, cashes.getCashLogCount("C1", null, "warn", null));
    }

    @Test
    void legacyCashes() {
        CashesLegacyRestClient cashes = rest.getCashLegacyEntity();
        su.obvaza.cashserver.rest.legacy.domain.CashInfo cash = new su.obvaza.cashserver.rest.legacy.domain.CashInfo();
        cash.setCode("C2");
        stub("GET /cashes", TWO_CODES);
        assertEquals(ab(), map(cashes.getCashes(), su.obvaza.cashserver.rest.legacy.domain.CashInfo::getCode));
        stub("GET /cashes?shopId=S1", TWO_CODES);
        assertEquals(2, cashes.getCashesByShopCode("S1").size());
        stub("GET /cashes?labelId=l", TWO_CODES);
        assertEquals(2, cashes.getCashesByLabelId("l").size());
        stub("GET /cashes/C1", "{'code':'C1'}");
        assertEquals("C1", cashes.getCash("C1").getCode());
        stub("POST /cashes", body("{'code':'C2'}"), "");
        cashes.addCash(cash);
        stub("PUT /cashes/C1", body("{'code':'C2'}"), "");
        cashes.editCash("C1", cash);
        stub("DELETE /cashes/C1", "");
        cashes.delCash("C1");
        // addDictToQueue posts the ModelMap as the body and parses the response into DictGenerate
        // items.
        stub("POST /cashes/C1/dicts", body("{'dict':'goods'}"), TWO_IDS);
        assertEquals(ab(), map(cashes.addDictToQueue("C1", new ModelMap("dict", "goods")), DictGenerate::getId));
        stub("POST /cashes/C1/dicts/startLoad", "true");
        assertTrue(cashes.startLoadDict("C1"));
        stub("POST /cashes/C1/sales/period/unload", body(PERIOD_JSON), "");
        cashes.requestSalesFromCashByShiftDiap("C1", PERIOD);
        // In the legacy client, unloadSalesToBackofficeByPeriod and ByShiftDiap share this stub,
        // so both send the same path, flags and body.
        stub("POST /cashes/C1/sales/backoffice/period/unload?opened=true&closed=true", body(PERIOD_JSON), "");
        cashes.unloadSalesToBackofficeByPeriod("C1", PERIOD, true, true);
        cashes.unloadSalesToBackofficeByShiftDiap("C1", PERIOD, true, true);
        // Called without flags, the shifts unload sends no query parameters.
        stub("POST /cashes/C1/sales/backoffice/shifts/unload", body("[1]"), "");
        cashes.unloadSalesToBackofficeByShifts("C1", List.of(1));
        // Both false flags are still written into the query.
        stub("POST /cashes/C1/sales/backoffice/new/unload?opened=false&closed=false", "");
        cashes.unloadNewSalesToBackoffice("C1", false, false);
        // The legacy getCashState takes no ping flag and returns the legacy CashState enum.
        stub("GET /cashes/C1/state", "'ONLINE'");
        assertEquals(su.obvaza.cashserver.rest.legacy.domain.CashState.ONLINE, cashes.getCashState("C1"));

        stub("GET /queue/C1/messages", "[{'message':'a'},{'message':'b'}]");
        assertEquals(ab(), map(cashes.getQueueMessages("C1"), QueueMessage::getMessage));
        QueueMessage message = new QueueMessage();
        message.setMessage("hello");
        // The single-message calls use /queue with no cash id: set posts a message, get reads one
        // message and remove deletes.
        stub("POST /queue", body("{'message':'hello'}"), "");
        cashes.setQueueMessage(message);
        stub("GET /queue", "{'message':'first'}");
        assertEquals("first", cashes.getQueueMessage().getMessage());
        stub("DELETE /queue", "");
        cashes.removeQueueMessage();
    }

    @Test
    void ipLookupsRejectNull() {
        // Each IP lookup must reject a null address with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> rest.getCashEntity().getCashByIp(null));
        assertThrows(IllegalArgumentException.class, () -> rest.getScaleEntity().getByIp(null));
        assertThrows(IllegalArgumentException.class, () -> rest.getPricePrinterEntity().getByIp(null));
        assertThrows(IllegalArgumentException.class, () -> rest.getPriceCheckerEntity().getByIp(null));
        assertThrows(IllegalArgumentException.class, () -> rest.getMiddleServerEntity().getMiddleServerByIp(null));
        // The mock server reports no served requests, so none of the null lookups reached HTTP.
        assertEquals(0, WM.getAllServeEvents().size());
    }
}
