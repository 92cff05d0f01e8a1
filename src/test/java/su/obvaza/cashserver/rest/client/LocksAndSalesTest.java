/*
 * Exercises the general, sale and dictionary lock clients, the sales client and its file upload
 * against WireMock stubs. Each call checks the request it sends (method, path, query, body) and
 * the value it builds from the JSON reply. Two tests pin down edge cases: an empty or null shift
 * list sends neither a shift mode nor a body, and a missing upload file fails before any request
 * is made. As in every test class on the support base, every registered stub must be matched by
 * the end of the test.
 */
package su.obvaza.cashserver.rest.client;

import static com.github.tomakehurst.wiremock.client.WireMock.absent;
import static com.github.tomakehurst.wiremock.client.WireMock.binaryEqualTo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.web.client.RestClientException;

import su.obvaza.cashserver.core.SalesShiftMode;
import su.obvaza.cashserver.core.SalesUnloadStatus;
import su.obvaza.cashserver.core.cashregistry.domain.salestates.SaleBackOffice;
import su.obvaza.cashserver.core.cashregistry.domain.salestates.SaleCSLoad;
import su.obvaza.cashserver.core.cashregistry.domain.salestates.SaleCashUnload;
import su.obvaza.cashserver.core.cashregistry.domain.salestates.SaleState;
import su.obvaza.cashserver.lock.LockInfo;
import su.obvaza.cashserver.rest.client.entities.DictionaryLocksRestClient;
import su.obvaza.cashserver.rest.client.entities.LocksRestClient;
import su.obvaza.cashserver.rest.client.entities.SaleLocksRestClient;
import su.obvaza.cashserver.rest.client.entities.SalesRestClient;
import su.obvaza.cashserver.rest.domain.SalesTask;

class LocksAndSalesTest extends RestClientTestSupport {

    /**
     * Reply of two lock infos whose store ids are "a" and "b".
     */
    private static final String TWO_STORES = "[{'storeId':'a'},{'storeId':'b'}]";
    /**
     * The changedshifts parameter is left without a value so each test appends true or false and
     * any further parameters.
     */
    private static final String UNLOAD = "POST /sales/unloadToBackOffice?shopid=S1&cashid=C1&changedshifts=";

    @Test
    void locks() {
        LocksRestClient locks = rest.getLockEntity();
        stub("GET /locks", "[{'shopCode':'a'},{'shopCode':'b'}]");
        assertEquals(ab(), map(locks.getLocksList(), lock -> lock.get("shopCode")));
        // Shop code and lock type travel in a JSON body; the reply true is parsed as the boolean
        // result.
        stub("POST /locks", body("{'shopCode':'S1','type':'dicts'}"), "true");
        assertTrue(locks.lockDB("S1", "dicts"));
        stub("GET /locks/S1/type/dicts", "{'locked':true}");
        // The lock state is a map, so the JSON true arrives as a Boolean and is compared with true
        // rather than asserted.
        assertEquals(true, locks.getLockState("S1", "dicts").get("locked"));
        stub("DELETE /locks/S1/type/dicts", "false");
        assertFalse(locks.unlockDB("S1", "dicts"));
    }

    @Test
    void saleAndDictionaryLocks() {
        SaleLocksRestClient saleLocks = rest.getSaleLockEntity();
        stub("GET /locks/sales", TWO_STORES);
        assertEquals(ab(), map(saleLocks.getLockInfos(), LockInfo::getStoreId));
        stub("GET /locks/sales/S1", "{'storeId':'S1'}");
        assertEquals("S1", saleLocks.getLockInfo("S1").getStoreId());
        // No body pattern is given, so this stub matches whatever body the lock call sends.
        stub("POST /locks/sales/S1", "true");
        assertTrue(saleLocks.lock("S1"));
        stub("DELETE /locks/sales/S1", "true");
        assertTrue(saleLocks.unlock("S1"));

        DictionaryLocksRestClient dictionaryLocks = rest.getDictionaryLockEntity();
        stub("GET /locks/dictionaries", TWO_STORES);
        assertEquals(ab(), map(dictionaryLocks.getLockInfos(), LockInfo::getStoreId));
        stub("GET /locks/dictionaries/S1", "{'storeId':'S1'}");
        assertEquals("S1", dictionaryLocks.getLockInfo("S1").getStoreId());
        // A false reply checks that the lock result is passed through from the server rather than
        // assumed.
        stub("POST /locks/dictionaries/S1", "false");
        assertFalse(dictionaryLocks.lock("S1"));
        stub("DELETE /locks/dictionaries/S1", "true");
        assertTrue(dictionaryLocks.unlock("S1"));
    }

    @Test
    void sales() {
        SalesRestClient sales = rest.getSaleEntity();
        SaleCashUnload cashUnload = new SaleCashUnload();
        cashUnload.setId("u1");
        stub("POST /sales/cashUnloadState/S1/C1", body("{'id':'u1'}"), "u1");
        assertEquals("u1", sales.addSaleCashUnloadState("S1", "C1", cashUnload));
        // body("'LOADED'") requires the JSON string "LOADED", unlike the dictionary states, which
        // are sent as raw text.
        stub("PUT /sales/cashUnloadState/u1", body("'LOADED'"), "ok");
        assertEquals("ok", sales.updateSaleCashUnloadState("u1", SaleState.LOADED));
        stub("GET /sales/cashUnloadState/S1/C1?pageNumber=2&pageSize=50", TWO_IDS);
        assertEquals(ab(), map(sales.getSaleCashUnloadState("S1", "C1", 2, 50), SaleCashUnload::getId));
        stub("GET /sales/cashUnloadState/S1/C1/count", "2");
        assertEquals(2, sales.getCountSaleCashUnloadState("S1", "C1"));

        SaleCSLoad csLoad = new SaleCSLoad();
        csLoad.setId("l1");
        // The number 7 becomes the last path segment.
        stub("POST /sales/CSLoadState/S1/C1/7", body("{'id':'l1'}"), "l1");
        assertEquals("l1", sales.addSaleCSLoadState("S1", "C1", 7, csLoad));
        stub("PUT /sales/CSLoadState/l1", body("'LOADED'"), "ok");
        assertEquals("ok", sales.updateSaleCSLoadState("l1", SaleState.LOADED));
        stub("GET /sales/CSLoadState/u1", TWO_IDS);
        assertEquals(ab(), map(sales.getSaleCSLoadState("u1"), SaleCSLoad::getId));

        SaleBackOffice backOffice = new SaleBackOffice();
        backOffice.setId("b1");
        stub("POST /sales/backOfficeState/S1/C1", body("{'id':'b1'}"), "b1");
        assertEquals("b1", sales.addSaleBackOfficeState("S1", "C1", backOffice));
        stub("PUT /sales/backOfficeState/b1", body("'LOADED'"), "ok");
        assertEquals("ok", sales.updateSaleBackOfficeState("b1", SaleState.LOADED));
        stub("GET /sales/backOfficeState/l1", TWO_IDS);
        assertEquals(ab(), map(sales.getSaleBackOfficeState("l1"), SaleBackOffice::getId));
        // A path without a query is matched exactly, so the trailing slash must be sent.
        stub("GET /sales/tasks/", "[{'sales':'a'},{'sales':'b'}]");
        assertEquals(ab(), map(sales.getLoadSaleTasks(), SalesTask::getSales));

        // Shifts [1,2] with mode CLOSED and flag true must produce changedshifts=true, shiftmode=1
        // and the JSON body [1,2].
        stub(on(UNLOAD + "true&shiftmode=1").withRequestBody(body("[1,2]")), "'STARTED'");
        assertEquals(SalesUnloadStatus.STARTED, sales.unloadToBackOffice("S1", "C1", List.of(1, 2), SalesShiftMode.CLOSED, true));
    }

    @Test
    void unloadToBackOfficeSendsShiftsOnlyWhenThereAreSome() {
        // absent() on both the shiftmode parameter and the body means one stub serves the
        // empty-list and the null-list calls alike.
        stub(on(UNLOAD + "false").withQueryParam("shiftmode", absent()).withRequestBody(absent()), "'STARTED'");
        assertEquals(SalesUnloadStatus.STARTED, rest.getSaleEntity().unloadToBackOffice("S1", "C1", List.of(), null, false));
        assertEquals(SalesUnloadStatus.STARTED, rest.getSaleEntity().unloadToBackOffice("S1", "C1", null, null, false));
        // Exactly two logged requests shows each call sent one request, and the after-test check
        // shows the stub matched them.
        assertEquals(2, WM.getAllServeEvents().size());
    }

    @Test
    void uploadFileSendsTheFileUnderItsName(@TempDir Path dir) throws Exception {
        // The space in the file name is written as + in the stub, and on() decodes it, so the
        // client must send the name "sales 1.xml" with the file's three bytes as the body.
        File file = Files.write(dir.resolve("sales 1.xml"), new byte[] {1, 2, 3}).toFile();
        stub(on("POST /sales/upload?id=7&stateId=9&salesFileName=sales+1.xml")
                .withRequestBody(binaryEqualTo(new byte[] {1, 2, 3})), "");
        rest.getSaleEntity().uploadFile(file, "7", "9");

        // A file that does not exist raises RestClientException, and the single logged request
        // shows this call sent nothing.
        assertThrows(RestClientException.class,
                () -> rest.getSaleEntity().uploadFile(dir.resolve("missing.xml").toFile(), "7", "9"));
        assertEquals(1, WM.getAllServeEvents().size());
    }
}
