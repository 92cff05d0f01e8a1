/*
 * Exercises the REST clients reached through the shared rest object against a WireMock server,
 * covering handler control, schedulers, bonus terminals, ping, reports, scale groups, migrations
 * and uniqueness checks. Each test registers a stub for one HTTP method and path, then calls the
 * client method that should send exactly that request, and asserts on the value it parses from the
 * canned body. A request that matches no stub would not get the expected body. The stub strings
 * therefore also fix the URL layout, the query parameter names and the JSON payloads. Stubs build
 * up within a test, so a later call can reuse an earlier stub when two client methods send the
 * same request.
 */
package su.obvaza.cashserver.rest.client;

import static com.github.tomakehurst.wiremock.client.WireMock.absent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.ui.ModelMap;

import su.obvaza.artixinterchange.domain.TmcScaleGroup;
import su.obvaza.cashserver.core.DBType;
import su.obvaza.cashserver.rest.client.entities.BonusesRestClient;
import su.obvaza.cashserver.rest.client.entities.DictionaryHandlerRestClient;
import su.obvaza.cashserver.rest.client.entities.MigrationsClient;
import su.obvaza.cashserver.rest.client.entities.SchedulerServiceRestClient;
import su.obvaza.cashserver.rest.client.entities.UniqueValidatorRestClient;
import su.obvaza.cashserver.rest.domain.DictionaryTask;
import su.obvaza.cashserver.rest.domain.TerminalInfo;
import su.obvaza.cashserver.rest.domain.TerminalInfo.TerminalStatus;
import su.obvaza.cashserver.scheduler.WorkingState;

class ServicesTest extends RestClientTestSupport {

    /**
     * JSON array of two tasks whose dictionary fields are a and b, so mapping getDictionary over
     * the parsed list gives the same pair that ab() is compared with.
     */
    private static final String TWO_TASKS = "[{'dictionary':'a'},{'dictionary':'b'}]";

    /** paused, pause and resume of the handler under handlers/name. */
    private static void stubHandler(String name, boolean paused) {
        // Three stubs per handler: isPaused reads the body as a boolean, while pause and resume
        // get an empty body because only their requests are exercised, not a result.
        stub("GET /handlers/" + name + "/paused", String.valueOf(paused));
        stub("PUT /handlers/" + name + "/pause", "");
        stub("PUT /handlers/" + name + "/resume", "");
    }

    @Test
    void handlers() {
        // Only the dictionary handler is checked for counters and task lists; the other handlers
        // further down are checked for the paused, pause and resume trio alone.
        DictionaryHandlerRestClient dictionary = rest.getDictionaryHandlerRestClient();
        stubHandler("dictionary", true);
        assertTrue(dictionary.isPaused());
        dictionary.pause();
        dictionary.resume();
        // Each counter is a GET whose bare numeric body is parsed as a long; the distinct values 1
        // to 5 make any two counter paths that get mixed up fail the matching assertEquals.
        stub("GET /handlers/dictionary/activeTaskCount", "1");
        assertEquals(1L, dictionary.getActiveTaskCount());
        stub("GET /handlers/dictionary/completedTaskCount", "2");
        assertEquals(2L, dictionary.getCompletedTaskCount());
        stub("GET /handlers/dictionary/queueTaskSize", "3");
        assertEquals(3L, dictionary.getQueueTaskSize());
        stub("GET /handlers/dictionary/allTaskSize", "4");
        assertEquals(4L, dictionary.getAllTaskSize());
        stub("GET /handlers/dictionary/firstLevelCount", "5");
        assertEquals(5L, dictionary.getFirstLevelCount());
        // All three list endpoints answer with the same two-task body, so each list getter is told
        // apart by its path alone.
        for (String list : List.of("activeTasks", "queueTasks", "firstLevelTasks")) {
            stub("GET /handlers/dictionary/" + list, TWO_TASKS);
        }
        assertEquals(ab(), map(dictionary.getActiveTasks(), DictionaryTask::getDictionary));
        assertEquals(ab(), map(dictionary.getQueueTasks(), DictionaryTask::getDictionary));
        assertEquals(ab(), map(dictionary.getFirstLevelTasks(), DictionaryTask::getDictionary));

        // The paused flag alternates between true and false across handlers, so a client that
        // ignored the body and returned a fixed value would fail on one of them.
        stubHandler("exchange", false);
        assertFalse(rest.getExchangeHandlerRestClient().isPaused());
        rest.getExchangeHandlerRestClient().pause();
        rest.getExchangeHandlerRestClient().resume();
        stubHandler("sales", true);
        assertTrue(rest.getSalesHandlerRestClient().isPaused());
        rest.getSalesHandlerRestClient().pause();
        rest.getSalesHandlerRestClient().resume();
        stubHandler("scales", false);
        assertFalse(rest.getScalesHandlerRestClient().isPaused());
        rest.getScalesHandlerRestClient().pause();
        rest.getScalesHandlerRestClient().resume();
        stubHandler("priceTags", true);
        assertTrue(rest.getPriceTagsHandlerRestClient().isPaused());
        rest.getPriceTagsHandlerRestClient().pause();
        rest.getPriceTagsHandlerRestClient().resume();
        stubHandler("salesvalidation", false);
        assertFalse(rest.getSalesValidationRestClient().isPaused());
        rest.getSalesValidationRestClient().pause();
        rest.getSalesValidationRestClient().resume();
        // validateSales puts the cash id in the cashid query parameter, so C1 gives POST
        // /handlers/salesvalidation/validate?cashid=C1.
        stub("POST /handlers/salesvalidation/validate?cashid=C1", "");
        rest.getSalesValidationRestClient().validateSales("C1");
    }

    @Test
    void schedulers() {
        // Each scheduler call receives the base path schedulers/generate as an argument, and the
        // client appends recreate, status, pause or resume to it.
        SchedulerServiceRestClient scheduler = rest.getGenerateTransferSchedulerEntity();
        stub("POST /schedulers/generate/recreate", "");
        scheduler.recreateProcess("schedulers/generate");
        // The status body is a JSON string that is parsed into the WorkingState constant PAUSED.
        stub("GET /schedulers/generate/status", "'PAUSED'");
        assertEquals(WorkingState.PAUSED, scheduler.getStatus("schedulers/generate"));
        stub("PUT /schedulers/generate/pause", "");
        scheduler.pauseService("schedulers/generate");
        stub("PUT /schedulers/generate/resume", "");
        scheduler.resumeService("schedulers/generate");
        // The expression is sent as one path segment and must be percent-encoded: each space
        // becomes %20, the slash %2F and the question mark %3F, followed by /T1; the string array
        // goes out as the JSON body.
        stub("POST /schedulers/bonuses/execute/0%200%2F5%20*%20*%20*%20%3F/T1", body("['t1','t2']"), "");
        rest.getBonusSchedulerEntity().executeImpact("0 0/5 * * * ?", "T1", new String[] {"t1", "t2"});
    }

    @Test
    void bonuses() {
        BonusesRestClient bonuses = rest.getBonusEntity();
        // The second terminal has a null status, which has to survive parsing as a null enum
        // value.
        stub("GET /bonusTerminals", "[{'status':'ACTIVE'},{'status':null}]");
        // Arrays.asList is used because List.of rejects null elements.
        assertEquals(Arrays.asList(TerminalStatus.ACTIVE, null), map(bonuses.getTerminals(), TerminalInfo::getStatus));
        TerminalInfo terminal = new TerminalInfo();
        terminal.setStatus(TerminalStatus.ACTIVE);
        // The body matcher expects only the status field, the one property set on the terminal.
        stub("POST /bonusTerminals", body("{'status':'ACTIVE'}"), "");
        bonuses.addTerminal(terminal);
        // setTerminalStatus wraps the bare enum in an object with a status field instead of
        // sending the enum on its own.
        stub("PUT /bonusTerminals/T1/status", body("{'status':'ACTIVE'}"), "");
        bonuses.setTerminalStatus("T1", TerminalStatus.ACTIVE);
        stub("GET /bonusTerminals/T1/status", "'ACTIVE'");
        assertEquals(TerminalStatus.ACTIVE, bonuses.getTerminalStatus("T1"));
    }

    @Test
    void pingReportsAndScaleGroups() {
        // ping returns the numeric body parsed as a long, here 15.
        stub("GET /cashCommunications/ping/C1", "15");
        assertEquals(15L, rest.getCashCommunicationEntity().ping("C1"));
        // dept sends the ModelMap entries as the JSON body and returns the response body as a
        // plain string.
        stub("PUT /reports/dept", body("{'dept':'d1'}"), "report");
        assertEquals("report", rest.getReportsRestClient().dept(new ModelMap("dept", "d1")));
        // A null clusterId is still sent, as an empty clusterId= parameter ahead of storeId=S1.
        stub("GET /dictionaries/tmcscalegroups?clusterId=&storeId=S1", TWO_CODES);
        assertEquals(ab(), map(rest.getTmcScaleGroupsRestClient().findAll(null, "S1"), TmcScaleGroup::getCode));
    }

    @Test
    void migrations() {
        MigrationsClient migration = rest.getMigration();
        stub("PUT /migration/full", "");
        migration.migrate();
        // migrateDefault adds clusterid only when it has a value: S1 with c gives ?clusterid=c,
        // while S2 with an empty string gives the bare path.
        stub("PUT /migration/S1/default?clusterid=c", "");
        migration.migrateDefault("S1", "c");
        stub("PUT /migration/S2/default", "");
        migration.migrateDefault("S2", "");
        // migrateInner and migrateStores(INNER) share this one stub, so both must produce PUT
        // /migration?dbtype=INNER.
        stub("PUT /migration?dbtype=INNER", "");
        migration.migrateInner();
        migration.migrateStores(DBType.INNER);
        // migrateAll sends shopid=All and adds clusterid only in its two-argument form; in every
        // stub the order is shopid, clusterid, dbtype.
        stub("PUT /migration?shopid=All&dbtype=INNER", "");
        migration.migrateAll(DBType.INNER);
        stub("PUT /migration?shopid=All&clusterid=c&dbtype=INNER", "");
        migration.migrateAll(DBType.INNER, "c");
        stub("PUT /migration?shopid=S1&clusterid=c&dbtype=INNER", "");
        migration.migrateStore(DBType.INNER, "S1", "c");
        stub("PUT /migration?clusterid=c&dbtype=INNER", "");
        migration.migrateStores(DBType.INNER, "c");
        // These boolean endpoints mix true and false bodies, so a client that returned a constant
        // could not pass all of them.
        stub("PUT /migration/dictionaries", "true");
        assertTrue(migration.migrateDictionaries());
        stub("GET /migration/isMigrateDictionaries", "false");
        assertFalse(migration.isMigrateDictionaries());
        stub("PUT /migration/sales", "true");
        assertTrue(migration.migrateSales());
        stub("GET /migration/isMigrateSales", "true");
        assertTrue(migration.isMigrateSales());
        // getProgress parses an object body, and only its status field is checked.
        stub("GET /migration/progress", "{'status':'RUNNING'}");
        assertEquals("RUNNING", migration.getProgress().getStatus());
        stub("GET /migration/fileMigrateVersion", "3");
        assertEquals(3, migration.getFileMigrateVersion());
    }

    @Test
    void uniqueness() {
        // Every two-argument check is stubbed to return true and every single-argument overload to
        // return false, so an overload that sent the other form's URL would hit the wrong stub and
        // fail its assertion.
        UniqueValidatorRestClient unique = rest.getUniqueValidator();
        // Each entry is the exact query that one call below must send; the name of the second
        // parameter varies by check, for example id for tagname, groupid for shoplabelname and
        // clusterid for groupcode.
        for (String check : List.of("clusterid?id=c", "clustername?name=n", "username?name=n", "userdeptcode?id=d",
                "userdeptname?id=n", "tagname?name=n&id=c", "shopgrouplabelname?name=n&id=c",
                "shoplabelname?name=n&groupid=g", "groupid?id=g&name=u", "groupcode?code=g&clusterid=c",
                "shopid?id=S1&name=u", "shopcode?code=S1&clusterid=c", "cashid?id=C1&name=u",
                "cashcode?code=C1&id=S1", "cashterminalid?id=T1", "middleid?id=M1&name=u",
                "middlecode?code=M1&clusterid=c", "exchangereplace?key=k", "organizationinn?name=77",
                "vendorinn?name=77", "vendorinnandkpp?inn=77&kpp=01", "accountingConnectionInfoid?id=42",
                "scalecode?code=D1&id=S1", "priceprintercode?code=D1&id=S1", "pricecheckercode?code=D1&id=S1")) {
            stub("GET /validation/unique/" + check, "true");
        }
        assertTrue(unique.isClusterIdUnique("c"));
        assertTrue(unique.isClusterNameUnique("n"));
        assertTrue(unique.isUserNameUnique("n"));
        assertTrue(unique.isUserDeptCodeUnique("d"));
        assertTrue(unique.isUserDeptNameUnique("n"));
        assertTrue(unique.isTagNameUnique("n", "c"));
        assertTrue(unique.isShopGroupLabelNameUnique("n", "c"));
        assertTrue(unique.isShopLabelNameUnique("n", "g"));
        assertTrue(unique.isGroupIdUnique("g", "u"));
        assertTrue(unique.isGroupCodeUnique("g", "c"));
        assertTrue(unique.isShopIdUnique("S1", "u"));
        assertTrue(unique.isShopCodeUnique("S1", "c"));
        assertTrue(unique.isCashIdUnique("C1", "u"));
        assertTrue(unique.isCashCodeUnique("C1", "S1"));
        assertTrue(unique.isTerminalIdUnique("T1"));
        assertTrue(unique.isMiddleServerIdUnique("M1", "u"));
        assertTrue(unique.isMiddleServerCodeUnique("M1", "c"));
        assertTrue(unique.isExchangeReplaceUnique("k"));
        assertTrue(unique.isOrganizationInnUnique("77"));
        assertTrue(unique.isVendorInnUnique("77"));
        assertTrue(unique.isVendorInnAndKppUnique("77", "01"));
        // The int id 42 is rendered as the text 42 in the id parameter.
        assertTrue(unique.isAccountingIdUnique(42));
        assertTrue(unique.isScaleCodeUnique("D1", "S1"));
        assertTrue(unique.isPricePrinterCodeUnique("D1", "S1"));
        assertTrue(unique.isPriceCheckerCodeUnique("D1", "S1"));
        // Single-argument overloads drop the second parameter, and some also rename the first:
        // cashcode, middlecode and scalecode switch from code= to id=, while groupcode and
        // shopcode keep code=.
        for (String single : List.of("groupid?id=g", "shopid?id=S1", "cashid?id=C1", "cashcode?id=C1", "middleid?id=M1",
                "middlecode?id=M1", "groupcode?code=g", "shopcode?code=S1", "scalecode?id=D1")) {
            stub("GET /validation/unique/" + single, "false");
        }
        assertFalse(unique.isGroupIdUnique("g"));
        assertFalse(unique.isShopIdUnique("S1"));
        assertFalse(unique.isCashIdUnique("C1"));
        assertFalse(unique.isCashCodeUnique("C1"));
        assertFalse(unique.isMiddleServerIdUnique("M1"));
        assertFalse(unique.isMiddleServerCodeUnique("M1"));
        assertFalse(unique.isGroupCodeUnique("g"));
        assertFalse(unique.isShopCodeUnique("S1"));
        assertFalse(unique.isScaleCodeUnique("D1"));
        // elementWithSameIP returns the response body as a string, here C1.
        stub("GET /validation/unique/ip?ip=10.0.0.3", "C1");
        assertEquals("C1", unique.elementWithSameIP("10.0.0.3"));
    }

    @Test
    void vendorKppIsLeftOutWhenEmpty() {
        // The absent() matcher makes the stub match only when no kpp parameter is present, so both
        // the empty-string call and the null call must leave kpp out entirely instead of sending
        // kpp=.
        stub(on("GET /validation/unique/vendorinnandkpp?inn=77").withQueryParam("kpp", absent()), "true");
        assertTrue(rest.getUniqueValidator().isVendorInnAndKppUnique("77", ""));
        assertTrue(rest.getUniqueValidator().isVendorInnAndKppUnique("77", null));
    }
}
