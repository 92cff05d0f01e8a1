/*
 * Checks the REST client's connection handling against a WireMock server. User credentials,
 * session id and remote address must reach requests as headers, either per thread or, with global
 * auth, from every thread. Invokers are cached per user and session, and a configured default user
 * is sent when none is set. executeForHost routes the calls made inside it to another host,
 * returns the callback's result, restores the previous host even on failure, and maps failures to
 * RestClientException, a wrapping RestConnectionExecutorException or the original unchecked
 * exception.
 */
package su.obvaza.cashserver.rest.client;

import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.getRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.github.tomakehurst.wiremock.matching.RequestPatternBuilder;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.web.client.RestClientException;

import su.obvaza.cashserver.rest.client.exception.RestConnectionExecutorException;

class ConnectionTest extends RestClientTestSupport {

    /**
     * Taken from the shared context so that executeForHost affects the same manager that rest and
     * manager use, as the assertions below expect.
     */
    private final RestConnectionHolderImpl holder = CONTEXT.getBean(RestConnectionHolderImpl.class);

    /**
     * Matches every GET of the cash count endpoint whatever its headers; the callers narrow it
     * with header conditions and exact counts.
     */
    private static RequestPatternBuilder countSent() {
        return getRequestedFor(urlEqualTo(PREFIX + "cashes/count"));
    }

    private long countCashes() {
        return rest.getCashEntity().countCashes();
    }

    @Test
    void credentialsTravelAsHeaders() throws Exception {
        stub("GET /cashes/count", "3");
        // After this, the next request must carry the Basic Authorization value expected below
        // plus sessionId s1 and remoteAddress client-host.
        manager.setUserInfo("user", "pw", "client-host", "s1");
        assertEquals(3L, countCashes());
        WM.verify(countSent().withHeader("Authorization", equalTo("Basic dXNlcjpwdw=="))
                .withHeader("sessionId", equalTo("s1")).withHeader("remoteAddress", equalTo("client-host")));

        // Another thread has no user of its own unless the global one is used.
        CompletableFuture.runAsync(this::countCashes).get();
        // The async call ran on a pool thread that sees none of this thread's user info, so
        // exactly one count request so far lacked Authorization.
        WM.verify(1, countSent().withoutHeader("Authorization"));
        // With global auth on, a pool thread also authenticates, so authorized requests rise to
        // two: one from this thread and one async.
        manager.setUseGlobalAuth(true);
        CompletableFuture.runAsync(this::countCashes).get();
        WM.verify(2, countSent().withHeader("Authorization", equalTo("Basic dXNlcjpwdw==")));

        // resetUserInfo clears the credentials, so this thread's call is the second count request
        // without Authorization.
        manager.resetUserInfo();
        countCashes();
        WM.verify(2, countSent().withoutHeader("Authorization"));
    }

    @Test
    void invokersAreCachedByHostUserAndSession() {
        // With no user info, the same invoker instance comes back on each call.
        RestInvoker first = manager.getRestInvoker();
        assertSame(first, manager.getRestInvoker());
        // Setting a user gives a new cached invoker, and changing only the session from s1 to s2
        // gives yet another one.
        manager.setUserInfo("user", "pw", "client-host", "s1");
        RestInvoker user = manager.getRestInvoker();
        assertNotSame(first, user);
        assertSame(user, manager.getRestInvoker());
        manager.setUserInfo("user", "pw", "client-host", "s2");
        assertNotSame(user, manager.getRestInvoker());
        // An invoker obtained inside executeForHost is also distinct from the first, no-user one.
        assertNotSame(first, holder.executeForHost("127.0.0.1", client -> manager.getRestInvoker()));
    }

    @Test
    void setDefaultAppliesToTheNextCall() {
        stub("GET /cashes/count", "3");
        assertEquals(3L, countCashes());
        // setDefault takes effect on the very next call: after it, the same count no longer
        // reaches the stub and fails with RestClientException.
        manager.setDefault("localhost", "1");
        assertThrows(RestClientException.class, this::countCashes);
    }

    @Test
    void configuredUserIsSentWhenNoneIsSet() {
        stub("GET /cashes/count", "3");
        // A separate context registers CallerConfig with only rest.user, rest.password and
        // rest.port set, and try-with-resources closes it after the single count call.
        try (AnnotationConfigApplicationContext other = new AnnotationConfigApplicationContext()) {
            // addFirst gives these properties precedence over every other property source in that
            // environment.
            other.getEnvironment().getPropertySources().addFirst(new MapPropertySource("settings",
                    Map.of("rest.user", "svc", "rest.password", "pw", "rest.port", String.valueOf(WM.port()))));
            other.register(CallerConfig.class);
            other.refresh();
            other.getBean(RestClient.class).getCashEntity().countCashes();
        }
        // The expected Basic value for the configured svc user, sent although no per-thread user
        // was set.
        WM.verify(countSent().withHeader("Authorization", equalTo("Basic c3ZjOnB3")));
    }

    @Test
    void executeForHostSendsToThatHostAndRestoresTheDefault() {
        stub("GET /cashes/count", "3");
        stub("GET /shops/S1", "{'id':'S1'}");
        Long count = holder.executeForHost("127.0.0.1", client -> client.getCashEntity().countCashes());
        assertEquals(3L, count);
        // The overload that takes an input applies the function to "S1" under the chosen host and
        // returns its result.
        assertEquals("S1", holder.executeForHost("127.0.0.1", "S1", rest.getShopsEntity()::getShop).getId());
        // This call follows both executeForHost calls and must go back to localhost, which the
        // third verify checks.
        countCashes();
        WM.verify(countSent().withHeader("Host", equalTo("127.0.0.1:" + WM.port())));
        WM.verify(getRequestedFor(urlEqualTo(PREFIX + "shops/S1")).withHeader("Host", equalTo("127.0.0.1:" + WM.port())));
        WM.verify(countSent().withHeader("Host", equalTo("localhost:" + WM.port())));
        // No connection id is left behind once executeForHost returns.
        assertNull(holder.getConnectionId());
    }

    @Test
    void executeForHostFailures() {
        assertThrows(RestClientException.class, () -> holder.executeForHost("127.0.0.2", client -> countCashes()));
        // A checked Exception from the function comes back wrapped in
        // RestConnectionExecutorException with the original as cause, so its message "x" survives.
        RestConnectionExecutorException wrapped = assertThrows(RestConnectionExecutorException.class,
                () -> holder.executeForHost("127.0.0.1", "x", input -> { throw new Exception(input); }));
        assertEquals("x", wrapped.getCause().getMessage());
        // An IOException, unlike a plain Exception, is reported as RestClientException.
        assertThrows(RestClientException.class,
                () -> holder.executeForHost("127.0.0.1", "x", input -> { throw new IOException(input); }));
        // An unchecked exception passes through unchanged.
        assertThrows(IllegalStateException.class, () -> holder.executeForHost("127.0.0.1", client -> {
            throw new IllegalStateException();
        }));
        // Each failed call above still clears the connection id.
        assertNull(holder.getConnectionId());
        // A nested call gives the outer host back.
        assertEquals("127.0.0.1", holder.executeForHost("127.0.0.1",
                client -> holder.executeForHost("localhost", inner -> "") + holder.getConnectionId()));
        assertNull(holder.getConnectionId());
    }

    @Test
    void aReturnTypeIsRequired() {
        // A null return type is refused with IllegalArgumentException before anything is sent, so
        // WireMock records no serve events.
        assertThrows(IllegalArgumentException.class,
                () -> manager.getRestInvoker().invokeGet("cashes/count", (Class<Object>) null));
        assertEquals(0, WM.getAllServeEvents().size());
    }
}
