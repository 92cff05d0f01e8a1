/*
 * Runs the scale, price printer and price checker REST clients through every operation called here
 * against WireMock. Each check confirms the HTTP method, the path, the query and the JSON body of
 * a request, and the values parsed from the reply. All three tests follow the same order: count
 * and existence, lookups by shop, cluster and IP, add, update and delete, dictionary queueing and
 * load start, the queue calls stubbed by stubQueue, then log, log count and ping. Each stub is
 * registered just before the call it serves, and list replies are mapped to one field and compared
 * with ab().
 */
package su.obvaza.cashserver.rest.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.ui.ModelMap;

import su.obvaza.cashserver.core.QueueMessage;
import su.obvaza.cashserver.core.cashregistry.domain.dictstates.DictGenerate;
import su.obvaza.cashserver.log.LogRecord;
import su.obvaza.cashserver.rest.client.entities.PriceCheckersRestClient;
import su.obvaza.cashserver.rest.client.entities.PricePrintersRestClient;
import su.obvaza.cashserver.rest.client.entities.ScalesRestClient;
import su.obvaza.cashserver.rest.domain.PriceCheckerInfo;
import su.obvaza.cashserver.rest.domain.PricePrinterInfo;
import su.obvaza.cashserver.rest.domain.QueueInformationInfo;
import su.obvaza.cashserver.rest.domain.QueueMessageInfo;
import su.obvaza.cashserver.rest.domain.ScaleInfo;
import su.obvaza.cashserver.rest.domain.TypeOfQueueInfo;

class DevicesTest extends RestClientTestSupport {

    /**
     * Two log records in the single-quoted JSON used by every stub here, read through
     * LogRecord::getMessage.
     */
    private static final String TWO_RECORDS = "[{'message':'a'},{'message':'b'}]";
    /**
     * Dictionary payload for addDictToQueue; each device expects it as the body {'dict':'goods'}.
     */
    private static final ModelMap DICT = new ModelMap("dict", "goods");

    /**
     * Builds the message that each setQueueMessage call posts; the stub requires the body
     * {'message':'hello'}.
     */
    private static QueueMessage message() {
        QueueMessage message = new QueueMessage();
        message.setMessage("hello");
        return message;
    }

    /** The queue calls every device shares, under queue/D1. */
    private static void stubQueue(String device) {
        // Only the post uses the device path. The count, list, get, delete, clear and info calls
        // go to /queue/D1 or /queue/info whichever client makes them.
        stub("POST /" + device + "/D1/queue", body("{'message':'hello'}"), "");
        // The type argument of getQueueMessagesCount goes into the query, so "dict" becomes
        // type=dict.
        stub("GET /queue/D1/messages/count?type=dict", "3");
        stub("GET /queue/D1/messages", TWO_IDS);
        stub("GET /queue/D1/messages/m1", "{'id':'m1'}");
        stub("DELETE /queue/D1/messages/m1", "");
        stub("DELETE /queue/D1/clear", "");
        // The TypeOfQueueInfo argument is sent by its constant name, CASH.
        stub("GET /queue/info?type=CASH", "[{'queue':'a'},{'queue':'b'}]");
    }

    @Test
    void scales() {
        // Scales are the only device here tested with the tmcscalegroupcode lookup.
        ScalesRestClient scales = rest.getScaleEntity();
        // One object with code D2 serves as the body for both add and update.
        ScaleInfo scale = new ScaleInfo();
        scale.setCode("D2");
        stub("GET /scales/count", "2");
        assertEquals(2L, scales.count());
        stub("GET /scales/D1/exists", "true");
        assertTrue(scales.exists("D1"));
        stub("GET /scales", TWO_CODES);
        assertEquals(ab(), map(scales.findAll(), ScaleInfo::getCode));
        // findByShopCode sends its argument as shopId, not as a path segment.
        stub("GET /scales?shopId=S1", TWO_CODES);
        assertEquals(ab(), map(scales.findByShopCode("S1"), ScaleInfo::getCode));
        stub("GET /scales?clusterId=c", TWO_CODES);
        assertEquals(ab(), map(scales.findByClusterId("c"), ScaleInfo::getCode));
        // The group code goes into the query under the lower-case name tmcscalegroupcode.
        stub("GET /scales?tmcscalegroupcode=g", TWO_CODES);
        assertEquals(ab(), map(scales.findByTmcscalegroupcode("g"), ScaleInfo::getCode));
        stub("GET /scales/ip/10-0-0-9", "{'code':'D9'}");
        assertEquals("D9", scales.getByIp("10.0.0.9").getCode());
        stub("GET /scales/D1", "{'code':'D1'}");
        assertEquals("D1", scales.get("D1").getCode());
        // add and update get an empty reply body, so these calls return nothing to check.
        stub("POST /scales", body("{'code':'D2'}"), "");
        scales.add(scale);
        stub("PUT /scales/D1", body("{'code':'D2'}"), "");
        scales.update("D1", scale);
        stub("DELETE /scales/D1", "");
        scales.delete("D1");
        // The dictionary post replies with DictGenerate records, whose ids are compared.
        stub("POST /scales/D1/dicts", body("{'dict':'goods'}"), TWO_IDS);
        assertEquals(ab(), map(scales.addDictToQueue("D1", DICT), DictGenerate::getId));
        // startLoadDict is a POST with no body, and its boolean reply is returned.
        stub("POST /scales/D1/dicts/startLoad", "true");
        assertTrue(scales.startLoadDict("D1"));

        // The queue stubs are registered for this device just before the queue calls.
        stubQueue("scales");
        scales.setQueueMessage("D1", message());
        // The count reply "3" is compared with an int 3, unlike the long counts above.
        assertEquals(3, scales.getQueueMessagesCount("D1", "dict"));
        assertEquals(ab(), map(scales.getQueueMessages("D1"), QueueMessageInfo::getId));
        assertEquals("m1", scales.getQueueMessage("D1", "m1").getId());
        scales.removeQueueMessage("D1", "m1");
        scales.clearQueue("D1");
        assertEquals(ab(), map(scales.getQueueInformationInfos(TypeOfQueueInfo.CASH), QueueInformationInfo::getQueue));

        // Null log arguments are left out of the query. Of the seven after the id, only level err,
        // size 10 and sortascending false appear.
        stub("GET /scales/D1/log?level=err&size=10&sortascending=false", TWO_RECORDS);
        assertEquals(ab(), map(scales.getScaleLog("D1", null, "err", null, null, 10, null, false), LogRecord::getMessage));
        // Only the non-null fourth argument, t, is sent, as type=t.
        stub("GET /scales/D1/log/count?type=t", "7");
        assertEquals(7L, scales.getScaleLogCount("D1", null, null, "t"));
        // The ping reply is read as a long, 12 here.
        stub("GET /scales/ping/D1", "12");
        assertEquals(12L, scales.ping("D1"));
    }

    @Test
    void pricePrinters() {
        // Same sequence as the scales test, under the pricePrinters path and without a group
        // lookup.
        PricePrintersRestClient printers = rest.getPricePrinterEntity();
        PricePrinterInfo printer = new PricePrinterInfo();
        printer.setCode("D2");
        stub("GET /pricePrinters/count", "2");
        assertEquals(2L, printers.count());
        stub("GET /pricePrinters/D1/exists", "true");
        assertTrue(printers.exists("D1"));
        stub("GET /pricePrinters", TWO_CODES);
        assertEquals(ab(), map(printers.findAll(), PricePrinterInfo::getCode));
        stub("GET /pricePrinters?shopId=S1", TWO_CODES);
        assertEquals(ab(), map(printers.findByShopCode("S1"), PricePrinterInfo::getCode));
        stub("GET /pricePrinters?clusterId=c", TWO_CODES);
        assertEquals(ab(), map(printers.findByClusterId("c"), PricePrinterInfo::getCode));
        stub("GET /pricePrinters/ip/10-0-0-9", "{'code':'D9'}");
        assertEquals("D9", printers.getByIp("10.0.0.9").getCode());
        stub("GET /pricePrinters/D1", "{'code':'D1'}");
        assertEquals("D1", printers.get("D1").getCode());
        stub("POST /pricePrinters", body("{'code':'D2'}"), "");
        printers.add(printer);
        stub("PUT /pricePrinters/D1", body("{'code':'D2'}"), "");
        printers.update("D1", printer);
        stub("DELETE /pricePrinters/D1", "");
        printers.delete("D1");
        stub("POST /pricePrinters/D1/dicts", body("{'dict':'goods'}"), TWO_IDS);
        assertEquals(ab(), map(printers.addDictToQueue("D1", DICT), DictGenerate::getId));
        // A false reply to startLoadDict is returned as false, not raised as an error.
        stub("POST /pricePrinters/D1/dicts/startLoad", "false");
        assertEquals(false, printers.startLoadDict("D1"));

        stubQueue("pricePrinters");
        printers.setQueueMessage("D1", message());
        assertEquals(3, printers.getQueueMessagesCount("D1", "dict"));
        assertEquals(ab(), map(printers.getQueueMessages("D1"), QueueMessageInfo::getId));
        assertEquals("m1", printers.getQueueMessage("D1", "m1").getId());
        printers.removeQueueMessage("D1", "m1");
        printers.clearQueue("D1");
        assertEquals(ab(), map(printers.getQueueInformationInfos(TypeOfQueueInfo.CASH), QueueInformationInfo::getQueue));

        // Page 0 is sent although it is zero, along with sortparam time and sortascending true.
        // The four null arguments are dropped.
        stub("GET /pricePrinters/D1/log?page=0&sortparam=time&sortascending=true", TWO_RECORDS);
        assertEquals(ab(), map(printers.getPricePrinterLog("D1", null, null, null, 0, null, "time", true),
                LogRecord::getMessage));
        // The empty string is dropped like a null, so this count request carries no query at all.
        stub("GET /pricePrinters/D1/log/count", "0");
        assertEquals(0L, printers.getPricePrinterLogCount("D1", null, "", null));
        stub("GET /pricePrinters/ping/D1", "12");
        assertEquals(12L, printers.ping("D1"));
    }

    @Test
    void priceCheckers() {
        // Same sequence again, under the priceCheckers path.
        PriceCheckersRestClient checkers = rest.getPriceCheckerEntity();
        PriceCheckerInfo checker = new PriceCheckerInfo();
        checker.setCode("D2");
        stub("GET /priceCheckers/count", "2");
        assertEquals(2L, checkers.count());
        stub("GET /priceCheckers/D1/exists", "true");
        assertTrue(checkers.exists("D1"));
        stub("GET /priceCheckers", TWO_CODES);
        assertEquals(ab(), map(checkers.findAll(), PriceCheckerInfo::getCode));
        stub("GET /priceCheckers?shopId=S1", TWO_CODES);
        assertEquals(ab(), map(checkers.findByShopCode("S1"), PriceCheckerInfo::getCode));
        stub("GET /priceCheckers?clusterId=c", TWO_CODES);
        assertEquals(ab(), map(checkers.findByClusterId("c"), PriceCheckerInfo::getCode));
        stub("GET /priceCheckers/ip/10-0-0-9", "{'code':'D9'}");
        assertEquals("D9", checkers.getByIp("10.0.0.9").getCode());
        stub("GET /priceCheckers/D1", "{'code':'D1'}");
        assertEquals("D1", checkers.get("D1").getCode());
        stub("POST /priceCheckers", body("{'code':'D2'}"), "");
        checkers.add(checker);
        stub("PUT /priceCheckers/D1", body("{'code':'D2'}"), "");
        checkers.update("D1", checker);
        stub("DELETE /priceCheckers/D1", "");
        checkers.delete("D1");
        stub("POST /priceCheckers/D1/dicts", body("{'dict':'goods'}"), TWO_IDS);
        assertEquals(ab(), map(checkers.addDictToQueue("D1", DICT), DictGenerate::getId));
        stub("POST /priceCheckers/D1/dicts/startLoad", "true");
        assertTrue(checkers.startLoadDict("D1"));

        stubQueue("priceCheckers");
        checkers.setQueueMessage("D1", message());
        assertEquals(3, checkers.getQueueMessagesCount("D1", "dict"));
        assertEquals(ab(), map(checkers.getQueueMessages("D1"), QueueMessageInfo::getId));
        assertEquals("m1", checkers.getQueueMessage("D1", "m1").getId());
        checkers.removeQueueMessage("D1", "m1");
        checkers.clearQueue("D1");
        assertEquals(ab(), map(checkers.getQueueInformationInfos(TypeOfQueueInfo.CASH), QueueInformationInfo::getQueue));

        // With every filter null, only sortascending=false remains, because the boolean appears in
        // each log query shown here.
        stub("GET /priceCheckers/D1/log?sortascending=false", TWO_RECORDS);
        assertEquals(ab(), map(checkers.getPriceCheckerLog("D1", null, null, null, null, null, null, false),
                LogRecord::getMessage));
        // "warn" in the third position becomes level=warn, the same position that gave level=err
        // in the scale log.
        stub("GET /priceCheckers/D1/log/count?level=warn", "2");
        assertEquals(2L, checkers.getPriceCheckerLogCount("D1", null, "warn", null));
        stub("GET /priceCheckers/ping/D1", "12");
        assertEquals(12L, checkers.ping("D1"));
    }
}
