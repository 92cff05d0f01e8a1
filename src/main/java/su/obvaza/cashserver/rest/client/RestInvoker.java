package su.obvaza.cashserver.rest.client;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestOperations;

import su.obvaza.cashserver.core.cashregistry.domain.WebUser;
import su.obvaza.cashserver.rest.security.AuthenticationDetails;

/**
 * Общий класс обеспечивающий доступ к REST ресурсам
 */
public class RestInvoker {

    private static final Logger log = LoggerFactory.getLogger(RestInvoker.class);

    /**
     * Every request URL is built with plain HTTP, with no TLS option in this class.
     */
    private static final String PROTOCOL = "http://";

    private String host;

    private String restURL;

    private String port;

    private WebUser authInfo;

    private AuthenticationDetails authDetails;

    private RestOperations restTemplate;

    /**
     * Both header sets are built once in init() and differ only in content type: JSON for ordinary
     * calls, multipart form data for file uploads.
     */
    private HttpHeaders requestHeadersJson;
    private HttpHeaders requestHeadersFormData;

    /**
     * Run init() after the auth setters. The headers are filled once here, so later calls to
     * setAuthInfo or setAuthDetails do not change them.
     */
    protected void init() {
        requestHeadersJson = new HttpHeaders();
        requestHeadersJson.setContentType(MediaType.APPLICATION_JSON);

        requestHeadersFormData = new HttpHeaders();
        requestHeadersFormData.setContentType(MediaType.MULTIPART_FORM_DATA);

        // A null authInfo means no Authorization header is sent.
        String authHeader = null;
        if (authInfo != null) {
            // Basic authentication is name and password joined by a colon, UTF-8 encoded, then
            // Base64 encoded. For example, "user" and "pw" give "Basic dXNlcjpwdw==".
            String auth = authInfo.getName() + ":" + authInfo.getPassword();
            byte[] encodedAuth = Base64.encodeBase64(auth.getBytes(StandardCharsets.UTF_8));
            // Base64 output is ASCII only, so decoding it with the platform default charset gives
            // the same text.
            authHeader = "Basic " + new String(encodedAuth);
        }

        fillHeaders(requestHeadersJson, authHeader);
        fillHeaders(requestHeadersFormData, authHeader);
    }

    /**
     * set() replaces any earlier value, so calling this again on the same headers does not
     * duplicate entries.
     */
    private void fillHeaders(HttpHeaders requestHeaders, String authHeader) {
        if (authHeader != null) {
            requestHeaders.set("Authorization", authHeader);
        }
        if (authDetails != null) {
            // Session id and remote address are copied now, so later changes to authDetails are
            // not picked up.
            requestHeaders.set("sessionId", authDetails.getSessionId());
            requestHeaders.set("remoteAddress", authDetails.getRemoteAddress());
        }
    }

    /**
     * Performs the HTTP method {@code method} to the specified {@code url}, with {@code entity} as the
     * possible body, and the {@code requestHeaders} as the headers,
     * returning a body of type {@code returnClassType} or {@code returnTypeRef} upon response.
     *
     * @param url the URL
     * @param method the HTTP method (GET, POST, etc)
     * @param entity the object (e.g. {@code HttpEntity}) to write to the request
     *               (may be {@code null})
     * @param returnClassType the type of the return value
     * @param returnTypeRef the type references of the return value
     * @param requestHeaders HttpHeaders
     * @return the response object
     * @throws IllegalArgumentException if returnClassType and returnTypeRef is null
     * @throws RestClientException in case of any REST error
     */
    protected <T, U> T exchange(String url, HttpMethod method, U entity,
            Class<T> returnClassType, ParameterizedTypeReference<T> returnTypeRef, HttpHeaders requestHeaders)
    {
        URI resultUrl = URI.create(getURL(url));

        log.trace("{} - request to {} in progress...", method, resultUrl);

        // A null entity sends the request without a body but still with the headers.
        HttpEntity<U> requestEntity = new HttpEntity<>(entity, requestHeaders);

        // The URI is parsed before this check, so a malformed URL fails first.
        if (returnClassType == null && returnTypeRef == null) {
            log.error("Return type can`t be null. Parameters returnClassType and returnTypeRef can`t be null at same time");
            throw new IllegalArgumentException("Тип возвращаемого результата должен быть указан (не null).");
        }

        ResponseEntity<T> response;

        try {
            // If both return types are given, returnClassType wins.
            if (returnClassType == null) {
                response = restTemplate.exchange(resultUrl, method, requestEntity, returnTypeRef);
            } else {
                response = restTemplate.exchange(resultUrl, method, requestEntity, returnClassType);
            }
        } catch (RuntimeException e) {
            log.error(e.getMessage(), e);
            throw e;
        }

        // The body may be null, for example for Void responses or empty replies, and is returned
        // as is.
        log.trace("Request response: {}", response.getBody());

        return response.getBody();
    }

    /**
     * Default form that sends the JSON headers.
     */
    protected <T, U> T exchange(String url, HttpMethod method, U entity,
            Class<T> returnClassType, ParameterizedTypeReference<T> returnTypeRef) {
        return exchange(url, method, entity, returnClassType, returnTypeRef, requestHeadersJson);
    }

    /**
     * Invoke GET HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/list}
     * @param returnTypeRef return type must be ParameterizedTypeReference type.
     * @return result of request
     * @throws IllegalArgumentException if returnTypeRef is null
     * @throws RestClientException in case of any REST error
     */
    public <T> T invokeGet(String requesString, ParameterizedTypeReference<T> returnTypeRef) {
        return exchange(requesString, HttpMethod.GET, null, null, returnTypeRef);
    }

    /**
     * Invoke GET HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/list}
     * @param returnClassType return type must not be generics.  Otherwise, use {@link #invokeGet(String, ParameterizedTypeReference)}.
     * @return result of request
     * @throws IllegalArgumentException if returnClassType is null
     * @throws RestClientException in case of any REST error
     */
    public <T> T invokeGet(String requesString, Class<T> returnClassType) {
        return exchange(requesString, HttpMethod.GET, null, returnClassType, null);
    }

    /**
     * Invoke GET HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/list}
     * @throws RestClientException in case of any REST error
     */
    public void invokeGet(String requesString) {
        // Void.class discards any response body.
        exchange(requesString, HttpMethod.GET, null, Void.class, null);
    }

    /**
     * Invoke POST HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries}
     * @throws RestClientException in case of any REST error
     */
    public void invokePost(String requesString) {
        exchange(requesString, HttpMethod.POST, null, Void.class, null);
    }

    /**
     * Invoke POST HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries}
     * @param entity the object to write to the request
     * @throws RestClientException in case of any REST error
     */
    public <T> void invokePost(String requesString, T entity) {
        exchange(requesString, HttpMethod.POST, entity, Void.class, null);
    }

    /**
    * Invoke POST HTTP request for send file
    *
    * @param requesString tail of URL e.g. {@code cashregistries}
    * @param entity the object to write to the request as multipart form data
    * @throws RestClientException in case of any REST error
    */
    public <T> void invokePostFile(String requesString, T entity) {
        // This is the only path that sends the multipart form-data headers instead of the JSON
        // ones.
        exchange(requesString, HttpMethod.POST, entity, Void.class, null, requestHeadersFormData);
    }

    /**
     * Invoke POST HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @param returnClassType result class type
     * @return request result
     * @throws RestClientException in case of any REST error
     */
    public <T> T invokePost(String requesString, Class<T> returnClassType) {
        return exchange(requesString, HttpMethod.POST, null, returnClassType, null);
    }

    /**
     * Invoke POST HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @param returnTypeRef might contain a generic type
     * @return request result
     * @throws RestClientException in case of any REST error
     */
    public <T> T invokePost(String requesString, ParameterizedTypeReference<T> returnTypeRef) {
        return exchange(requesString, HttpMethod.POST, null, null, returnTypeRef);
    }

    /**
     * Invoke POST HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @param entity the object (e.g. {@code HttpEntity}) to write to the request
     *               (may be {@code null})
     * @param returnClassType the type of the return value
     * @return request result
     * @throws RestClientException in case of any REST error
     */
    public <T, U> T invokePost(String requesString, U entity, Class<T> returnClassType) {
        return exchange(requesString, HttpMethod.POST, entity, returnClassType, null);
    }

    /**
     * Invoke POST HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @param entity the object (e.g. {@code HttpEntity}) to write to the request
     *               (may be {@code null})
     * @param returnTypeRef might contain a generic type
     * @return request result
     * @throws RestClientException in case of any REST error
     */
    public <T, U> T invokePost(String requesString, U entity, ParameterizedTypeReference<T> returnTypeRef) {
        return exchange(requesString, HttpMethod.POST, entity, null, returnTypeRef);
    }

    /**
     * Invoke PUT HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries};
     * @throws RestClientException in case of any REST error
     */
    public void invokePut(String requesString) {
        exchange(requesString, HttpMethod.PUT, null, Void.class, null);
    }

    /**
     * Invoke PUT HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @param entity the object (e.g. {@code HttpEntity}) to write to the request
     *               (may be {@code null})
     * @throws RestClientException in case of any REST error
     */
    public <T> void invokePut(String requesString, T entity) {
        exchange(requesString, HttpMethod.PUT, entity, Void.class, null);
    }

    /**
     * Invoke PUT HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries};
     * @param returnClassType the type of the return value
     * @return request result
     * @throws RestClientException in case of any REST error
     */
    public <T> T invokePut(String requesString, Class<T> returnClassType) {
        return exchange(requesString, HttpMethod.PUT, null, returnClassType, null);
    }

    /**
     * Invoke PUT HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @param returnTypeRef might contain a generic type
     * @return request result
     * @throws RestClientException in case of any REST error
     */
    public <T> T invokePut(String requesString, ParameterizedTypeReference<T> returnTypeRef) {
        return exchange(requesString, HttpMethod.PUT, null, null, returnTypeRef);
    }

    /**
     * Invoke PUT HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @param entity the object (e.g. {@code HttpEntity}) to write to the request
     *               (may be {@code null})
     * @param returnClassType the type of the return value
     * @return request result
     * @throws RestClientException in case of any REST error
     */
    public <T, U> T invokePut(String requesString, U entity, Class<T> returnClassType) {
        return exchange(requesString, HttpMethod.PUT, entity, returnClassType, null);
    }

    /**
     * Invoke PUT HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @param entity the object (e.g. {@code HttpEntity}) to write to the request
     *               (may be {@code null})
     * @param returnTypeRef might contain a generic type
     * @return request result
     * @throws RestClientException in case of any REST error
     */
    public <T, U> T invokePut(String requesString, U entity, ParameterizedTypeReference<T> returnTypeRef) {
        return exchange(requesString, HttpMethod.PUT, entity, null, returnTypeRef);
    }

    /**
     * Invoke DELETE HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @throws RestClientException in case of any REST error
     */
    public void invokeDelete(String requesString) {
        exchange(requesString, HttpMethod.DELETE, null, Void.class, null);
    }

    /**
     * Invoke DELETE HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @param entity the object (e.g. {@code HttpEntity}) to write to the request
     *               (may be {@code null})
     * @throws RestClientException in case of any REST error
     */
    public <T> void invokeDelete(String requesString, T entity) {
        exchange(requesString, HttpMethod.DELETE, entity, Void.class, null);
    }

    /**
     * Invoke DELETE HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @param returnClassType the type of the return value
     * @return request result
     * @throws RestClientException in case of any REST error
     */
    public <T> T invokeDelete(String requesString, Class<T> returnClassType) {
        return exchange(requesString, HttpMethod.DELETE, null, returnClassType, null);
    }

    /**
     * Invoke DELETE HTTP request
     *
     * @param requesString tail of URL e.g. {@code cashregistries/1};
     * @param entity the object (e.g. {@code HttpEntity}) to write to the request
     *               (may be {@code null})
     * @param returnClassType the type of the return value
     * @return request result
     * @throws RestClientException in case of any REST error
     */
    public <T, U> T invokeDelete(String requesString, U entity, Class<T> returnClassType) {
        return exchange(requesString, HttpMethod.DELETE, entity, returnClassType, null);
    }

    private String getURL(String suffix) {
        return getURL() + suffix;
    }

    /**
     * Each param is URL-encoded as UTF-8, with a space as %20 so that it reads the same in a path,
     * then placed into {0}, {1} and so on by MessageFormat. For example, urlBuild("x/{0}", "a b/c")
     * gives "x/a%20b%2Fc", so a slash inside a param stays within one path segment.
     */
    public static String urlBuild(String urlPattern, String... params) {
        List<String> encodingParams = new ArrayList<>();

        for (String param: params) {
            try {
                encodingParams.add(URLEncoder.encode(param, StandardCharsets.UTF_8.name()).replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                log.error("Can not encode param {} to URL param", param, e);
                encodingParams.add(param);
            }
        }

        // Single quotes in urlPattern are quote characters to MessageFormat. Encoded params cannot
        // contain them, because URLEncoder turns them into %27.
        return MessageFormat.format(urlPattern, encodingParams.toArray());
    }

    protected String getURL() {
        return PROTOCOL + host + ":" + port + restURL;
    }

    public RestOperations getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestOperations restTemplate) {
        this.restTemplate = restTemplate;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getRestURL() {
        return restURL;
    }

    public void setRestURL(String restURL) {
        this.restURL = restURL;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setAuthInfo(WebUser authInfo) {
        this.authInfo = authInfo;
    }

    public AuthenticationDetails getAuthDetails() {
        return authDetails;
    }

    public void setAuthDetails(AuthenticationDetails authDetails) {
        this.authDetails = authDetails;
    }
}
