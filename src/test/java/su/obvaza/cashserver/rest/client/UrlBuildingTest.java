/*
 * Checks the URL helpers. RestInvoker.urlBuild percent-encodes each argument into its numbered
 * placeholder, and UrlParamsBuilder turns names and values into a query string that skips null and
 * empty values.
 */
package su.obvaza.cashserver.rest.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import su.obvaza.cashserver.rest.client.util.UrlParamsBuilder;

class UrlBuildingTest {

    @Test
    void urlBuildEncodesEachValueIntoItsPlaceholder() {
        // The space, slash, question mark and ampersand inside arguments are encoded, while the
        // template's own slashes stay literal.
        assertEquals("x/a%20b%2Fc/%3F%26", RestInvoker.urlBuild("x/{0}/{1}", "a b/c", "?&"));
        assertEquals("?id=a&id=b%20c", UrlParamsBuilder.build("id", List.of("a", "b c")));
        assertEquals("?ip=1.2.3.4", UrlParamsBuilder.build("ip", "1.2.3.4"));
    }

    @Test
    void paramsBuilderLeavesOutNullAndEmptyValues() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", null);
        params.put("b", "");
        params.put(" c ", "1/2");
        params.put("d", "x");
        params.put("e", null);
        // The key " c " is trimmed to c, its value 1/2 is encoded, and a, b and e are dropped.
        assertEquals("?c=1%2F2&d=x", UrlParamsBuilder.build(params));
        params.keySet().retainAll(Arrays.asList("a", "b"));
        // When every value is dropped, or the map is null, the result is an empty string with no
        // question mark.
        assertEquals("", UrlParamsBuilder.build(params));
        assertEquals("", UrlParamsBuilder.build(null));
    }
}
