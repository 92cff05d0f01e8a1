/*
 * Checks the settings-style REST clients for tool tips, page column settings, global and local
 * properties, accounting connection infos, unload elements and schedules against stubbed
 * endpoints. Most of these clients share one CRUD shape: count and exists are GETs returning a
 * number or a boolean, list and single-item GETs are parsed into domain objects, add is a POST to
 * the collection, update is a PUT to the item path and remove is a DELETE. Each test builds one
 * object with its own id, then checks that add and update send it as the request body while the
 * update path takes its id from a separate argument. The stub paths also fix how optional filters,
 * paging and repeated parameters appear in the query string.
 */
package su.obvaza.cashserver.rest.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import su.obvaza.cashserver.core.cashregistry.domain.AccountingConnectionInfo;
import su.obvaza.cashserver.core.cashregistry.domain.LocalProperty;
import su.obvaza.cashserver.core.cashregistry.domain.Property;
import su.obvaza.cashserver.core.cashregistry.domain.Schedule;
import su.obvaza.cashserver.core.cashregistry.domain.ScheduleType;
import su.obvaza.cashserver.core.cashregistry.domain.ToolTip;
import su.obvaza.cashserver.core.cashregistry.domain.UnloadElement;
import su.obvaza.cashserver.core.cashregistry.domain.UnloadElementType;
import su.obvaza.cashserver.rest.client.entities.AccountingConnectionInfoRestClient;
import su.obvaza.cashserver.rest.client.entities.LocalPropertyRestClient;
import su.obvaza.cashserver.rest.client.entities.PageColumnsSettingsRestClient;
import su.obvaza.cashserver.rest.client.entities.PropertyRestClient;
import su.obvaza.cashserver.rest.client.entities.SchedulesRestClient;
import su.obvaza.cashserver.rest.client.entities.ToolTipsRestClient;
import su.obvaza.cashserver.rest.client.entities.UnloadElementsRestClient;
import su.obvaza.cashserver.rest.domain.PageColumnsSettingInfo;

class SettingsClientsTest extends RestClientTestSupport {

    /**
     * Query shared by the exist, find and delete by-name-and-key endpoints for property name p and
     * key k; each caller puts its own prefix in front, such as /propertys/exist or
     * /localPropertys.
     */
    private static final String BY_NAME_AND_KEY = "/by/propertyName/and/key?propertyName=p&key=k";

    @Test
    void toolTips() {
        ToolTipsRestClient toolTips = rest.getToolTipEntity();
        // The object sent has id h2 while the path uses h1, so the update check shows that the
        // path id comes from the first argument and not from the body.
        ToolTip toolTip = new ToolTip();
        toolTip.setId("h2");
        // getToolTips parses the two-id list body, and mapping getId gives the pair that ab() is
        // compared with.
        stub("GET /toolTips", TWO_IDS);
        assertEquals(ab(), map(toolTips.getToolTips(), ToolTip::getId));
        stub("GET /toolTips/h1", "{'id':'h1'}");
        assertEquals("h1", toolTips.getToolTip("h1").getId());
        stub("POST /toolTips", body("{'id':'h2'}"), "");
        toolTips.addToolTip(toolTip);
        stub("PUT /toolTips/h1", body("{'id':'h2'}"), "");
        toolTips.updateToolTip("h1", toolTip);
        stub("DELETE /toolTips/h1", "");
        toolTips.removeToolTip("h1");
    }

    @Test
    void pageColumnsSettings() {
        PageColumnsSettingsRestClient settings = rest.getPageColumnsSettingEntity();
        PageColumnsSettingInfo setting = new PageColumnsSettingInfo();
        setting.setId("p2");
        // Count and exists return bare bodies parsed as a long and a boolean.
        stub("GET /pageColumnsSettings/count", "2");
        assertEquals(2L, settings.countPageColumnsSettings());
        stub("GET /pageColumnsSettings/p1/exists", "true");
        assertTrue(settings.existsPageColumnsSetting("p1"));
        stub("GET /pageColumnsSettings", TWO_IDS);
        assertEquals(ab(), map(settings.getPageColumnsSettings(), PageColumnsSettingInfo::getId));
        // The two-argument list filters through the class and user query parameters, here Shop and
        // admin.
        stub("GET /pageColumnsSettings?class=Shop&user=admin", TWO_IDS);
        assertEquals(ab(), map(settings.getPageColumnsSettings("Shop", "admin"), PageColumnsSettingInfo::getId));
        stub("GET /pageColumnsSettings/p1", "{'id':'p1'}");
        assertEquals("p1", settings.getPageColumnsSetting("p1").getId());
        stub("POST /pageColumnsSettings", body("{'id':'p2'}"), "");
        settings.addPageColumnsSetting(setting);
        stub("PUT /pageColumnsSettings/p1", body("{'id':'p2'}"), "");
        settings.updatePageColumnsSetting("p1", setting);
        stub("DELETE /pageColumnsSettings/p1", "");
        settings.removePageColumnsSetting("p1");
    }

    @Test
    void properties() {
        PropertyRestClient properties = rest.getPropertyEntity();
        Property property = new Property();
        property.setId("q2");
        // The collection path is spelled propertys, exactly as the client sends it.
        stub("GET /propertys/count", "2");
        assertEquals(2L, properties.count());
        stub("GET /propertys/q1/exists", "true");
        assertTrue(properties.exists("q1"));
        // The exist and find variants share the by-name-and-key query and differ only in the path
        // prefix; exist parses a boolean body and find parses an object.
        stub("GET /propertys/exist" + BY_NAME_AND_KEY, "false");
        assertFalse(properties.existByPropertyNameAndKey("p", "k"));
        // The space in the value v 1 is form-encoded as a plus sign, so the query reads value=v+1.
        stub("GET /propertys/exist/by/propertyName/and/value?propertyName=p&value=v+1", "true");
        assertTrue(properties.existByPropertyNameAndValue("p", "v 1"));
        stub("GET /propertys/find" + BY_NAME_AND_KEY, "{'id':'q1'}");
        assertEquals("q1", properties.findByPropertyNameAndKey("p", "k").getId());
        stub("GET /propertys", TWO_IDS);
        assertEquals(ab(), map(properties.find(), Property::getId));
        // findVisible adds only_visible=true, and find(0, 2) sends page and size exactly as given.
        stub("GET /propertys?only_visible=true", TWO_IDS);
        assertEquals(ab(), map(properties.findVisible(), Property::getId));
        stub("GET /propertys?page=0&size=2", TWO_IDS);
        assertEquals(ab(), map(properties.find(0, 2), Property::getId));
        stub("GET /propertys/q1", "{'id':'q1'}");
        assertEquals("q1", properties.get("q1").getId());
        stub("POST /propertys", body("{'id':'q2'}"), "");
        properties.add(property);
        stub("PUT /propertys/q1", body("{'id':'q2'}"), "");
        properties.update("q1", property);
        // The single-argument update has no id in its path and PUTs to the collection path with a
        // trailing slash.
        stub("PUT /propertys/", body("{'id':'q2'}"), "");
        properties.update(property);
        stub("DELETE /propertys/q1", "");
        properties.remove("q1");
    }

    @Test
    void localProperties() {
        LocalPropertyRestClient properties = rest.getLocalPropertyEntity();
        LocalProperty property = new LocalProperty();
        property.setId("q2");
        stub("GET /localPropertys/count", "2");
        assertEquals(2L, properties.count());
        stub("GET /localPropertys/q1/exists", "true");
        assertTrue(properties.exists("q1"));
        stub("GET /localPropertys", TWO_IDS);
        assertEquals(ab(), map(properties.find(), LocalProperty::getId));
        stub("GET /localPropertys?only_visible=true", TWO_IDS);
        assertEquals(ab(), map(properties.findVisible(), LocalProperty::getId));
        // Page 1 is used here instead of 0, so a client that dropped or fixed the page argument
        // would miss this stub.
        stub("GET /localPropertys?page=1&size=2", TWO_IDS);
        assertEquals(ab(), map(properties.find(1, 2), LocalProperty::getId));
        stub("GET /localPropertys/exist" + BY_NAME_AND_KEY, "true");
        assertTrue(properties.existByPropertyNameAndKey("p", "k"));
        stub("GET /localPropertys/find" + BY_NAME_AND_KEY, "{'id':'q1'}");
        assertEquals("q1", properties.findByPropertyNameAndKey("p", "k").getId());
        stub("POST /localPropertys", body("{'id':'q2'}"), "");
        properties.add(property);
        stub("PUT /localPropertys/q1", body("{'id':'q2'}"), "");
        properties.update("q1", property);
        stub("PUT /localPropertys/", body("{'id':'q2'}"), "");
        properties.update(property);
        stub("DELETE /localPropertys/q1", "");
        properties.remove("q1");
        // deleteByPropertyNameAndKey puts the by-name-and-key query straight on the collection
        // path, with no exist or find segment.
        stub("DELETE /localPropertys" + BY_NAME_AND_KEY, "");
        properties.deleteByPropertyNameAndKey("p", "k");
    }

    @Test
    void accountingConnectionInfos() {
        // Accounting connection infos follow the same shape under the singular path
        // accountingConnectionInfo, with paging through page and size.
        AccountingConnectionInfoRestClient settings = rest.getAccountingConnectionInfoEntity();
        AccountingConnectionInfo setting = new AccountingConnectionInfo();
        setting.setId("a2");
        stub("GET /accountingConnectionInfo/count", "2");
        assertEquals(2L, settings.countSettings());
        stub("GET /accountingConnectionInfo/a1/exists", "true");
        assertTrue(settings.existsSetting("a1"));
        stub("GET /accountingConnectionInfo", TWO_IDS);
        assertEquals(ab(), map(settings.getSettings(), AccountingConnectionInfo::getId));
        stub("GET /accountingConnectionInfo?page=0&size=2", TWO_IDS);
        assertEquals(ab(), map(settings.getSettings(0, 2), AccountingConnectionInfo::getId));
        stub("GET /accountingConnectionInfo/a1", "{'id':'a1'}");
        assertEquals("a1", settings.getSetting("a1").getId());
        stub("POST /accountingConnectionInfo", body("{'id':'a2'}"), "");
        settings.addSetting(setting);
        stub("PUT /accountingConnectionInfo/a1", body("{'id':'a2'}"), "");
        settings.updateSetting("a1", setting);
        stub("DELETE /accountingConnectionInfo/a1", "");
        settings.removeSetting("a1");
    }

    @Test
    void unloadElements() {
        UnloadElementsRestClient elements = rest.getUnloadElementEntity();
        UnloadElement element = new UnloadElement();
        element.setId("u2");
        // The name goods is set so that the body match checks a second field besides the id.
        element.setName("goods");
        stub("GET /unloadElements/count", "2");
        assertEquals(2L, elements.countUnloadElements());
        stub("GET /unloadElements/u1/exists", "true");
        assertTrue(elements.existsUnloadElement("u1"));
        stub("GET /unloadElements", TWO_IDS);
        assertEquals(ab(), map(elements.getUnloadElements(), UnloadElement::getId));
        // A null type adds no filter, so this call reuses the unfiltered GET stub above.
        assertEquals(ab(), map(elements.getUnloadElementsByType(null), UnloadElement::getId));
        stub("GET /unloadElements?page=0&size=2", TWO_IDS);
        assertEquals(ab(), map(elements.getUnloadElements(0, 2), UnloadElement::getId));
        stub("GET /unloadElements?type=DICTIONARY", TWO_IDS);
        assertEquals(ab(), map(elements.getUnloadElementsByType(UnloadElementType.DICTIONARY), UnloadElement::getId));
        // A list of unloaders becomes one repeated unloader parameter per entry, in list order.
        stub("GET /unloadElements?unloader=x&unloader=y", TWO_IDS);
        assertEquals(ab(), map(elements.getUnloadElements(List.of("x", "y")), UnloadElement::getId));
        stub("GET /unloadElements/u1", "{'id':'u1','name':'goods'}");
        assertEquals("goods", elements.getUnloadElement("u1").getName());
        stub("POST /unloadElements", body("{'id':'u2','name':'goods'}"), "");
        elements.addUnloadElement(element);
        stub("PUT /unloadElements/u1", body("{'id':'u2','name':'goods'}"), "");
        elements.updateUnloadElement("u1", element);
        stub("DELETE /unloadElements/u1", "");
        elements.removeUnloadElement("u1");
    }

    @Test
    void schedules() {
        SchedulesRestClient schedules = rest.getScheduleEntity();
        Schedule schedule = new Schedule();
        schedule.setId("s2");
        stub("GET /schedules/count", "2");
        assertEquals(2L, schedules.countSchedules());
        stub("GET /schedules/s1/exists", "true");
        assertTrue(schedules.existsSchedule("s1"));
        // existsSchedules repeats id for each entry and returns a boolean list in the same order
        // as the ids, here true for s1 and false for s2.
        stub("GET /schedules/set/exists?id=s1&id=s2", "[true,false]");
        assertEquals(List.of(true, false), schedules.existsSchedules(List.of("s1", "s2")));
        stub("GET /schedules", TWO_IDS);
        assertEquals(ab(), map(schedules.getSchedules(), Schedule::getId));
        stub("GET /schedules?scheduleType=UNLOAD", TWO_IDS);
        assertEquals(ab(), map(schedules.getSchedules(ScheduleType.UNLOAD), Schedule::getId));
        stub("GET /schedules/s1", "{'id':'s1'}");
        assertEquals("s1", schedules.getSchedule("s1").getId());
        stub("POST /schedules", body("{'id':'s2'}"), "");
        schedules.addSchedule(schedule);
        // The same schedule is added twice and both copies appear in the array body, so duplicates
        // are sent as given.
        stub("POST /schedules/set", body("[{'id':'s2'},{'id':'s2'}]"), "");
        schedules.addSchedules(List.of(schedule, schedule));
        stub("DELETE /schedules/s1", "");
        schedules.removeSchedule("s1");
        // Bulk removal uses the set sub-path with repeated id parameters, just like the bulk
        // exists check.
        stub("DELETE /schedules/set?id=s1&id=s2", "");
        schedules.removeSchedules(List.of("s1", "s2"));
    }
}
