package su.obvaza.cashserver.rest.client;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.equalToJson;
import static com.github.tomakehurst.wiremock.client.WireMock.havingExactly;
import static com.github.tomakehurst.wiremock.client.WireMock.request;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static com.github.tomakehurst.wiremock.core.WireMockConfiguration.options;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.github.tomakehurst.wiremock.WireMockServer;
import com.github.tomakehurst.wiremock.client.MappingBuilder;
import com.github.tomakehurst.wiremock.client.ResponseDefinitionBuilder;
import com.github.tomakehurst.wiremock.matching.ContentPattern;
import com.github.tomakehurst.wiremock.stubbing.ServeEvent;
import com.github.tomakehurst.wiremock.stubbing.StubMapping;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

/**
 * Joins the library as a caller does (a context scanning su.obvaza.cashserver.rest.client with a
 * RestTemplate bean) against a WireMock server on a free loopback port standing in for the cash
 * server. One server and one context serve every test class.
 */
public abstract class RestClientTestSupport {

    protected static final String PREFIX = "/CSrest/rest/";
    protected static final String TWO_IDS = "[{'id':'a'},{'id':'b'}]";
    protected static final String TWO_CODES = "[{'code':'a'},{'code':'b'}]";
    /** 2026-01-02T03:04:05 in this machine's zone, as DateParser writes it. */
    protected static final Date DATE =
            Date.from(LocalDateTime.of(2026, 1, 2, 3, 4, 5).atZone(ZoneId.systemDefault()).toInstant());

    protected static final WireMockServer WM = new WireMockServer(options().dynamicPort().bindAddress("127.0.0.1"));
    protected static final AnnotationConfigApplicationContext CONTEXT;

    static {
        WM.start();
        CONTEXT = new AnnotationConfigApplicationContext(CallerConfig.class);
    }

    protected final RestClient rest = CONTEXT.getBean(RestClient.class);
    protected final RestInvokerManager manager = CONTEXT.getBean(RestInvokerManager.class);

    /** The caller's configuration; not a @Configuration here, so the scan of this package skips it. */
    @ComponentScan("su.obvaza.cashserver.rest.client")
    static class CallerConfig {
        @Bean
        public RestOperations restOperations() {
            return new RestTemplate();
        }
    }

    @BeforeEach
    void resetStandIn() {
        WM.resetAll();
        manager.resetUserInfo();
        manager.setUseGlobalAuth(false);
        manager.setDefault("localhost", String.valueOf(WM.port()));
    }

    /** Every stubbed request must have been sent by the test. */
    @AfterEach
    void everyStubbedRequestWasSent() {
        Set<UUID> served = WM.getAllServeEvents().stream()
                .filter(ServeEvent::getWasMatched)
                .map(event -> event.getStubMapping().getId())
                .collect(Collectors.toSet());
        for (StubMapping mapping : WM.getStubMappings()) {
            assertTrue(served.contains(mapping.getId()), () -> "not sent: " + mapping);
        }
    }

    /**
     * "METHOD path?query" under the REST prefix. A path without a query must match exactly; a
     * query is matched parameter by parameter, since some clients build it from a HashMap.
     */
    protected static MappingBuilder on(String spec) {
        String[] parts = spec.split(" ", 2);
        String url = PREFIX + parts[1].substring(1);
        int q = url.indexOf('?');
        if (q < 0 || q == url.length() - 1) {
            return request(parts[0], urlEqualTo(url));
        }
        MappingBuilder mapping = request(parts[0], urlPathEqualTo(url.substring(0, q)));
        Map<String, List<String>> params = new LinkedHashMap<>();
        for (String pair : url.substring(q + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            params.computeIfAbsent(kv[0], k -> new ArrayList<>())
                    .add(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        params.forEach((k, v) -> mapping.withQueryParam(k, havingExactly(v.toArray(new String[0]))));
        return mapping;
    }

    /** Serves reply (single quotes turned into double ones) as JSON to the request of spec. */
    protected static void stub(String spec, String reply) {
        stub(on(spec), reply);
    }

    /** As stub(spec, reply), matching only a request whose body fits body. */
    protected static void stub(String spec, ContentPattern<?> body, String reply) {
        stub(on(spec).withRequestBody(body), reply);
    }

    /** Serves reply to the requests that mapping, made with on(spec) and narrowed further, matches. */
    protected static void stub(MappingBuilder mapping, String reply) {
        WM.stubFor(mapping.willReturn(json(reply)));
    }

    /** A request body holding the JSON text, written with single quotes; null fields may be added. */
    protected static ContentPattern<?> body(String json) {
        return equalToJson(json.replace('\'', '"'), false, true);
    }

    private static ResponseDefinitionBuilder json(String reply) {
        return aResponse()
                .withHeader("Content-Type", "application/json")
                .withBody(reply.replace('\'', '"'));
    }

    protected static <T> List<Object> map(List<T> items, Function<T, Object> key) {
        return items.stream().map(key).collect(Collectors.toList());
    }

    protected static List<Object> ab() {
        return List.of("a", "b");
    }
}
