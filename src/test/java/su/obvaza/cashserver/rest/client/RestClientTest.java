/*
 * Checks that the shared Spring context wires up a complete RestClient: every getter it declares
 * returns a non-null client. It also checks that there is one getter per declared field, and looks
 * at a few beans that are shared or reached by more than one route.
 */
package su.obvaza.cashserver.rest.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import su.obvaza.cashserver.rest.client.entities.SchedulerServiceRestClient;

class RestClientTest extends RestClientTestSupport {

    @Test
    void contextHandsOutEveryClient() throws Exception {
        // Counts the getters invoked so the total can be compared with the number of fields below.
        int getters = 0;
        for (Method getter : RestClient.class.getDeclaredMethods()) {
            if (getter.getName().startsWith("get")) {
                assertNotNull(getter.invoke(rest), getter.getName());
                getters++;
            }
        }
        // One getter per declared field: adding a field without a getter, or the reverse, fails
        // here.
        assertEquals(RestClient.class.getDeclaredFields().length, getters);
        // The generate-transfer scheduler must be exactly this class, not a subclass, and the
        // context holds two such beans.
        assertEquals(SchedulerServiceRestClient.class, rest.getGenerateTransferSchedulerEntity().getClass());
        assertNotNull(rest.getBonusSchedulerEntity());
        assertEquals(2, CONTEXT.getBeansOfType(SchedulerServiceRestClient.class).size());
        // IClientGetter must hand out the same RestClient instance the test obtained from the
        // context.
        assertSame(rest, CONTEXT.getBean(IClientGetter.class).getClient());
        // Looking the holder up by its interface and by its implementation must yield the same
        // instance.
        assertSame(CONTEXT.getBean(RestConnectionHolderImpl.class), CONTEXT.getBean(RestConnectionHolder.class));
    }
}
