/*
 * Builds URL query strings from a template with numbered placeholders and hands the template and
 * values to RestInvoker.urlBuild. The list and single-value forms repeat one parameter name, while
 * the map form uses each entry's key.
 */
package su.obvaza.cashserver.rest.client.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import su.obvaza.cashserver.rest.client.RestInvoker;

public final class UrlParamsBuilder {
    private UrlParamsBuilder() { }

    /**
     * For name "id" and values [a, b] the template is "?id={0}&id={1}". An empty list passes an
     * empty template.
     */
    public static String build(String paramName, List<String> paramValues) {
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < paramValues.size(); i++) {
            if (i == 0)
                params.append('?');
            else
                params.append('&');

            params.append(paramName);
            params.append('=');
            params.append("{" + i + "}");
        }
        return RestInvoker.urlBuild(params.toString(), paramValues.toArray(new String[paramValues.size()]));
    }

    /**
     * Wraps the value in a one-element list and reuses the list form.
     */
    public static String build(String paramName, String paramValue) {
        return build(paramName, Arrays.asList(paramValue));
    }

    public static String build(Map<String, String> params) {
        // Returns "" without calling urlBuild.
        if (params == null || params.isEmpty()) return "";
        StringBuilder strParams = new StringBuilder();
        List<String> values = new ArrayList<>();
        String startSymbol = "?";
        String delimSymbol = "";

        int i = 0;
        for(Map.Entry<String, String> entry : params.entrySet()) {
            // Skipped entries do not advance i, so placeholder numbers stay aligned with positions
            // in values.
            if (entry.getValue() == null || entry.getValue().isEmpty()) continue;
            values.add(entry.getValue());
            strParams.append(startSymbol);
            strParams.append(delimSymbol);
            strParams.append(entry.getKey().trim());
            strParams.append("=");
            strParams.append("{");
            strParams.append(i++);
            strParams.append("}");
            // Clearing "?" after the first kept pair makes every later pair start with "&".
            startSymbol = "";
            delimSymbol = "&";
        }

        return RestInvoker.urlBuild(strParams.toString(), values.toArray(new String[values.size()]));
    }
}
