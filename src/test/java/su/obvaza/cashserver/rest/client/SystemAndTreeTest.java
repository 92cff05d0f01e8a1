/*
 * Tests the system, middle-server and tree-manager REST clients against a mock HTTP server, whose
 * recorded requests the test checks through WM. Each step first registers an expected request with
 * stub, as method and path, an optional body match and a canned reply. It then calls one client
 * method and checks that the parsed reply holds the expected values. Where a check must prove that
 * a method sends nothing, it counts WM's served requests afterwards. Validation failures are
 * asserted as IllegalArgumentException raised before any request goes out.
 */
package su.obvaza.cashserver.rest.client;

import static com.github.tomakehurst.wiremock.client.WireMock.absent;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import su.obvaza.cashserver.core.Owner;
import su.obvaza.cashserver.core.UnloadTask;
import su.obvaza.cashserver.core.cashregistry.domain.TreeExchangeMessage;
import su.obvaza.cashserver.core.cashregistry.domain.UnloadElement;
import su.obvaza.cashserver.core.cashregistry.domain.WebUser;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictGenerate;
import su.obvaza.cashserver.core.cashregistry.domain.tree.SummaryTablePageRecord;
import su.obvaza.cashserver.rest.client.entities.MiddleServersRestClient;
import su.obvaza.cashserver.rest.client.entities.SystemRestClient;
import su.obvaza.cashserver.rest.client.entities.TreeManagerRestClient;
import su.obvaza.cashserver.rest.domain.CashInfo;
import su.obvaza.cashserver.rest.domain.GroupInfo;
import su.obvaza.cashserver.rest.domain.MiddleServerInfo;
import su.obvaza.cashserver.rest.domain.ScaleInfo;
import su.obvaza.cashserver.rest.domain.ShopDiagnosticType;
import su.obvaza.cashserver.rest.domain.ShopInfo;
import su.obvaza.cashserver.rest.domain.SummaryMiddleServerRecord;
import su.obvaza.cashserver.rest.domain.UpdateCashServerModeBody;

class SystemAndTreeTest extends RestClientTestSupport {

    /**
     * The name admin from this user is what the tree calls send, either as the username query
     * parameter or as the username body field.
     */
    private static final WebUser ADMIN = WebUser.builder().name("admin").build();
    /**
     * Shared query suffix of the filter endpoints, which matches the arguments ("e1", true, "c")
     * passed for element id, recursive flag and cluster id.
     */
    private static final String FILTER = "?id=e1&reqursive=true&clusterid=c";

    /**
     * Builds a full unload task. A null dictionary leaves the element unset, which addDictToQueue
     * treats as nothing to queue.
     */
    private static UnloadTask task(String dictionary) {
        UnloadTask task = new UnloadTask();
        task.setFull(true);
        if (dictionary != null) {
            UnloadElement element = new UnloadElement();
            element.setName(dictionary);
            task.setElement(element);
        }
        return task;
    }

    /**
     * The page number set here reaches the request body as {'page':n}. A null page record is sent
     * as {'page':null} instead.
     */
    private static SummaryTablePageRecord page(int page) {
        SummaryTablePageRecord record = new SummaryTablePageRecord();
        record.setPage(page);
        return record;
    }

    @Test
    void system() {
        SystemRestClient system = rest.getSystemEntity();
        stub("GET /system/info", "{'version':'1'}");
        assertEquals("1", system.getInfo().get("version"));
        stub("GET /system/state", "{'state':'up'}");
        assertEquals("up", system.getState().get("state"));
        // Each thread endpoint echoes its own name, so every getter below proves which path it
        // hits; for example, getThreadDictSignalState must read /system/threads/exchangeDicts.
        for (String thread : List.of("dicts", "sales", "salesQueue", "exchangeDicts", "exchangeSales")) {
            stub("GET /system/threads/" + thread, "{'thread':'" + thread + "'}");
        }
        assertEquals("dicts", system.getThreadDictState().get("thread"));
        assertEquals("sales", system.getThreadSaleState().get("thread"));
        assertEquals("salesQueue", system.getThreadSaleQueueState().get("thread"));
        assertEquals("exchangeDicts", system.getThreadDictSignalState().get("thread"));
        assertEquals("exchangeSales", system.getThreadSaleSignalState().get("thread"));
        stub("GET /system/mode", "{'mode':'CCS'}");
        assertEquals("CCS", system.getCashServerModeInfo().getMode());
        UpdateCashServerModeBody modeBody = new UpdateCashServerModeBody();
        modeBody.setMode("MIDDLE");
        // The mode body is posted as JSON, and the reply parses into the same mode type, so MIDDLE
        // goes out and comes back.
        stub("POST /system/bindMiddleServer", body("{'mode':'MIDDLE'}"), "{'mode':'MIDDLE'}");
        assertEquals("MIDDLE", system.bindMiddleServer(modeBody).getMode());
        MiddleServerInfo middle = new MiddleServerInfo();
        middle.setCode("M1");
        // The MiddleServerInfo body carries only code M1, and the reply is mode info, here CS.
        stub("POST /system/deactivateMiddleServer", body("{'code':'M1'}"), "{'mode':'CS'}");
        assertEquals("CS", system.deactivateMiddleServer(middle).getMode());
        stub("GET /system/hardware/info", "{'cpu':'x86'}");
        assertEquals("x86", system.getHardwareInfo().get("cpu"));
        // A bare false reply body parses straight into the boolean result.
        stub("GET /system/license/isValid", "false");
        assertFalse(system.isValidLicense());
        stub("GET /system/license/info", "{'license':'none'}");
        assertEquals("none", system.getLicenseInfo().getLicense());
        stub("GET /system/middle/treeInfo", "{'treeExchange':'idle'}");
        assertEquals("idle", system.getTreeExchangeInfo().getTreeExchange());
        stub("GET /system/middleServerId/M1/treeExchangeMessage/first", "{'id':'t1'}");
        assertEquals("t1", system.getFirstTreeExchangeMessage("M1").getId());
        // Void calls get an empty reply; the call only has to match method and path.
        stub("DELETE /system/middleServerId/M1/treeExchangeMessage/messageId/t1", "");
        system.deleteTreeExchangeMessage("M1", "t1");
        TreeExchangeMessage message = new TreeExchangeMessage();
        message.setId("t2");
        // The message list is sent as a JSON array of the message objects.
        stub("POST /system/loadTreeExchangeMessagesOnCcs", body("[{'id':'t2'}]"), "");
        system.loadTreeExchangeMessagesOnCcs(List.of(message));
    }

    @Test
    void noTreeExchangeMessagesSendNothing() {
        // An empty list and a null list both return early, so the mock server records zero
        // requests.
        rest.getSystemEntity().loadTreeExchangeMessagesOnCcs(List.of());
        rest.getSystemEntity().loadTreeExchangeMessagesOnCcs(null);
        assertEquals(0, WM.getAllServeEvents().size());
    }

    @Test
    void middleServers() {
        MiddleServersRestClient middles = rest.getMiddleServerEntity();
        MiddleServerInfo middle = new MiddleServerInfo();
        middle.setCode("M2");
        // The plain number reply is read as a long, so it compares equal to 2L.
        stub("GET /middleServers/count", "2");
        assertEquals(2L, middles.countMiddleServers());
        stub("GET /middleServers/M1/exists", "true");
        assertTrue(middles.existsMiddleServer("M1"));
        stub("GET /middleServers", TWO_CODES);
        assertEquals(ab(), map(middles.getMiddleServers(), MiddleServerInfo::getCode));
        // The group, tag and cluster lookups share the /middleServers path and differ only in
        // their query parameter.
        for (String query : List.of("groupId=g", "tagId=t", "clusterId=c")) {
            stub("GET /middleServers?" + query, TWO_CODES);
        }
        assertEquals(ab(), map(middles.getMiddleServersByGroupId("g"), MiddleServerInfo::getCode));
        assertEquals(ab(), map(middles.getMiddleServersByTagId("t"), MiddleServerInfo::getCode));
        assertEquals(ab(), map(middles.getMiddleServersByClusterId("c"), MiddleServerInfo::getCode));
        stub("GET /middleServers/M1", "{'code':'M1'}");
        assertEquals("M1", middles.getMiddleServer("M1").getCode());
        stub("GET /middleServers/ip/10-0-0-2", "{'code':'M1'}");
        assertEquals("M1", middles.getMiddleServerByIp("10.0.0.2").getCode());
        stub("POST /middleServers", body("{'code':'M2'}"), "");
        middles.addMiddleServer(middle);
        // The path keeps the old code M1, while the body carries the new code M2.
        stub("PUT /middleServers/M1", body("{'code':'M2'}"), "");
        middles.updateMiddleServer("M1", middle);
        stub("DELETE /middleServers/M1", "");
        middles.removeMiddleServer("M1");
    }

    @Test
    void middleServerExchange() throws Exception {
        MiddleServersRestClient middles = rest.getMiddleServerEntity();
        stub("POST /middleServers/M1/initMiddle", "");
        middles.activateMiddleServerOnCentralServer("M1");
        // The force flag travels as a query parameter rather than in a body.
        stub("POST /middleServers/M1/deactivateMiddle?force=true", "");
        middles.deactivateMiddleServerOnCentralServer("M1", true);
        stub("POST /middleServers/M1/resendTreeMiddle", "");
        middles.resendFullTreeStateExchangeForMiddle("M1");
        stub("GET /middleServers/M1/firstTreeExchangeMessage", "{'id':'t1'}");
        assertEquals("t1", middles.getFirstTreeExchangeMessage("M1").getId());
        stub("POST /middleServers/loadTreeExchangeMessages", "");
        middles.loadTreeExchangeMessages();
    }

    @Test
    void treeManage() {
        TreeManagerRestClient tree = rest.getTreeManager();
        // The id parameter is repeated once per element, so e1 and e2 give id=e1&id=e2.
        stub("DELETE /tree/manage?id=e1&id=e2", "");
        tree.removeElements(List.of("e1", "e2"));
        // Tasks are sent as a map from element name to the full flag, so task("goods") becomes
        // 'goods':true, and the user is sent only by name.
        stub("POST /tree/manage/unload", body("{'ids':['e1'],'tasks':{'goods':true},'username':'admin'}"), "");
        tree.unloudDictionary(List.of("e1"), List.of(task("goods")), ADMIN);
        // Start and end dates are written as ISO local date-times with no zone. The body is just
        // the element id list.
        stub("POST /tree/manage/load?startdate=2026-01-02T03:04:05&enddate=2026-01-02T03:04:05&username=admin",
                body("['e1']"), "");
        tree.loadSales(DATE, DATE, ADMIN, List.of("e1"));
        // The null start date is left out.
        stub(on("POST /tree/manage/loadForShop?enddate=2026-01-02T03:04:05&shopid=S1&cashid=C1&username=admin")
                .withQueryParam("startdate", absent()).withRequestBody(equalTo("M1")), "");
        // The middle server code M1 goes as the plain request body, while end date, shop, cash and
        // user go in the query.
        tree.loadSalesFromMiddle("M1", null, DATE, "S1", "C1", ADMIN);
        stub("GET /tree/manage/startexchange/e1", "");
        tree.startExchange("e1");
    }

    @Test
    void treeManageRejectsMissingUserAndElement() {
        TreeManagerRestClient tree = rest.getTreeManager();
        // loadSales and loadSalesFromMiddle reject a null user, while startExchange and
        // getSubShops reject an empty id and getFilteredCashes rejects a null id.
        assertThrows(IllegalArgumentException.class, () -> tree.loadSales(null, null, null, List.of("e1")));
        assertThrows(IllegalArgumentException.class, () -> tree.loadSalesFromMiddle("M1", null, null, "S1", "C1", null));
        assertThrows(IllegalArgumentException.class, () -> tree.startExchange(""));
        assertThrows(IllegalArgumentException.class, () -> tree.getFilteredCashes(null, true, "c", null));
        assertThrows(IllegalArgumentException.class, () -> tree.getSubShops(""));
        // A null element list, a null task list or a null user makes unloudDictionary return
        // quietly instead of throwing.
        tree.unloudDictionary(null, List.of(task("goods")), ADMIN);
        tree.unloudDictionary(List.of("e1"), null, ADMIN);
        tree.unloudDictionary(List.of("e1"), List.of(task("goods")), null);
        // A task without an element, or no task at all, yields an empty result list rather than a
        // request.
        assertTrue(tree.addDictToQueue("e1", task(null), Owner.HAHNDLE).isEmpty());
        assertTrue(tree.addDictToQueue("e1", null, Owner.HAHNDLE).isEmpty());
        // Zero served requests shows that every call above stopped before reaching the server.
        assertEquals(0, WM.getAllServeEvents().size());
    }

    @Test
    void addDictToQueueNamesTheOwner() {
        // Owner HAHNDLE maps to owner=CCS and a null owner to owner=CS. The body takes dictId from
        // the element name and full from the task.
        stub("POST /tree/elements/e1/dicts?owner=CCS", body("{'dictId':'goods','full':true}"), TWO_IDS);
        assertEquals(ab(), map(rest.getTreeManager().addDictToQueue("e1", task("goods"), Owner.HAHNDLE), DictGenerate::getId));
        stub("POST /tree/elements/e1/dicts?owner=CS", body("{'dictId':'goods','full':true}"), TWO_IDS);
        assertEquals(ab(), map(rest.getTreeManager().addDictToQueue("e1", task("goods"), null), DictGenerate::getId));
    }

    @Test
    void treeInfo() {
        TreeManagerRestClient tree = rest.getTreeManager();
        stub("POST /tree/info/checkchild/all", body("['e1']"), "true");
        assertTrue(tree.hasAnyoneChild(List.of("e1")));
        stub("POST /tree/info/checkchild/shop", body("['e1']"), "false");
        assertFalse(tree.hasAnyoneShopChild(List.of("e1")));
        // A null page argument is still sent as a body, with page set to null.
        stub("POST /tree/info/filter/cashes" + FILTER, body("{'page':null}"), TWO_CODES);
        assertEquals(ab(), map(tree.getFilteredCashes("e1", true, "c", null), CashInfo::getCode));
        stub("POST /tree/info/filter/shops" + FILTER, body("{'page':2}"), TWO_IDS);
        assertEquals(ab(), map(tree.getFilteredShops("e1", true, "c", page(2)), ShopInfo::getId));
        // No body matcher is given here, so the groups call is checked only by its method, path
        // and query.
        stub("POST /tree/info/filter/groups" + FILTER, TWO_IDS);
        assertEquals(ab(), map(tree.getFilteredGroups("e1", true, "c", null), GroupInfo::getId));
        stub("POST /tree/info/filter/middles" + FILTER, body("{'page':1}"), TWO_CODES);
        assertEquals(ab(), map(tree.getFilteredMiddles("e1", true, "c", page(1)), MiddleServerInfo::getCode));
        // hasChildFilteredObject takes the page second, before the recursive flag and cluster id.
        // With a null page it is matched on path and query only.
        stub("POST /tree/info/filter/checkchild/all" + FILTER, "true");
        assertTrue(tree.hasChildFilteredObject("e1", null, true, "c"));
        stub("POST /tree/info/filter/child/all" + FILTER, body("{'page':1}"), "{'nodes':['a','b']}");
        assertEquals(ab(), tree.getChildFilteredObject("e1", page(1), true, "c").getNodes());
        // The all-cash filter takes only the cluster id, so no element id or recursive flag
        // appears in the query.
        stub("POST /tree/info/filter/allcash?clusterid=c", TWO_CODES);
        assertEquals(ab(), map(tree.getFilteredAllCashes("c", null), CashInfo::getCode));
        // The request asks for page 3, but the reply lists pages 1 and 2, which shows the result
        // is read from the reply alone.
        stub("POST /tree/info/filter/summary?clusterid=c&middleid=M1", body("{'page':3}"), "[{'page':1},{'page':2}]");
        assertEquals(List.of(1, 2), map(tree.getSummaryRecords("c", page(3), "M1"), SummaryTablePageRecord::getPage));
        stub("POST /tree/info/select/cash", body("['e1']"), TWO_CODES);
        assertEquals(ab(), map(tree.selectCashesOnly(List.of("e1")), CashInfo::getCode));
        stub("GET /tree/info/find/shop?id=e1", TWO_IDS);
        assertEquals(ab(), map(tree.getSubShops("e1"), ShopInfo::getId));
        stub("GET /tree/info/find/middle?id=e1", TWO_CODES);
        assertEquals(ab(), map(tree.getSubMiddles("e1"), MiddleServerInfo::getCode));
        // Server cashes are fetched with POST, while server shops and middles use GET.
        stub("POST /tree/info/find/servercashes", TWO_CODES);
        assertEquals(ab(), map(tree.getCashesForCurrentServer(), CashInfo::getCode));
        stub("GET /tree/info/find/servershops", TWO_IDS);
        assertEquals(ab(), map(tree.getShopsForCurrentServer(), ShopInfo::getId));
        stub("GET /tree/info/find/servermiddles", TWO_CODES);
        assertEquals(ab(), map(tree.getMiddlesForCurrentServer(), MiddleServerInfo::getCode));
        stub("GET /tree/info/servermiddles", "[{'middleServer':'a'},{'middleServer':'b'}]");
        assertEquals(ab(), map(tree.getSummaryMiddleServerRecords(), SummaryMiddleServerRecord::getMiddleServer));
        stub("POST /tree/info/filter/scales?id=e1&reqursive=false&clusterid=c", body("{'page':null}"), TWO_CODES);
        assertEquals(ab(), map(tree.getFilteredScales("e1", false, "c", null), ScaleInfo::getCode));
        stub("POST /tree/info/filter/allscale?clusterid=c", body("{'page':4}"), TWO_CODES);
        assertEquals(ab(), map(tree.getFilteredAllScales("c", page(4)), ScaleInfo::getCode));
        // A null line count is sent as tailLines=30, and the diagnostic type appears in the path
        // by its constant name LOG.
        stub("GET /tree/info/diags/e1/type/LOG?tailLines=30", "{'diagnostic':'tail'}");
        assertEquals("tail", tree.getUnloadableDiagnosticInfo("e1", ShopDiagnosticType.LOG, null).getDiagnostic());
    }
}
