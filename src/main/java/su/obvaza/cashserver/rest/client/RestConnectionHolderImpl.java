/*
 * Builds and caches RestInvoker objects for the host and credentials in effect on the current
 * thread, and runs callbacks against a given host. executeForHost sets a thread-local connection
 * id, checks by TCP that the host's port accepts connections, runs the callback, then restores the
 * previous id. getRestInvoker reads that id, or defaultHost when it is absent, together with the
 * current user and request details, to build a cache key. Credentials live both in thread-locals
 * and in one shared field, and setUseGlobalAuth picks which one getAuth reads. The Guava cache is
 * shared by all threads and is cleared by resetUserInfo and setDefault.
 */
package su.obvaza.cashserver.rest.client;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestOperations;

import su.obvaza.cashserver.core.cashregistry.domain.WebUser;
import su.obvaza.cashserver.rest.client.exception.RestConnectionExecutorException;
import su.obvaza.cashserver.rest.security.AuthenticationDetails;

@Component
public class RestConnectionHolderImpl implements RestConnectionHolder {

    /**
     * Entries expire 60 seconds after being written, not after last use, so even a busy key gets a
     * newly built and initialised RestInvoker once its entry has expired.
     */
    private static final int TIME_TO_LIVE_IN_SEC = 60;
    private final Cache<String, RestInvoker> cache = CacheBuilder.newBuilder()
            .expireAfterWrite(TIME_TO_LIVE_IN_SEC, TimeUnit.SECONDS)
            .build();
    /**
     * These static thread-locals hold per-thread state; a thread that never called executeForHost
     * or setUserInfo sees null from all three.
     */
    private static final ThreadLocal<String> CONNECTION_IDS = new ThreadLocal<>();
    private static final ThreadLocal<WebUser> AUTH_INFO = new ThreadLocal<>();
    private static final ThreadLocal<AuthenticationDetails> AUTH_DETAILS = new ThreadLocal<>();
    /**
     * One value for the whole bean: setUserInfo overwrites it from whichever thread called last,
     * and getAuth returns it to every thread while useGlobalAuth is true.
     */
    private WebUser authGlobal;
    private boolean useGlobalAuth;

    @Value("${rest.host:localhost}")
    private String defaultHost;

    @Value("${rest.preffix:/CSrest/rest/}")
    private String defaultURLPrefix;

    @Value("${rest.port:8080}")
    private String defaultPort;

    @Value("${rest.user:}")
    private String restUserName;

    @Value("${rest.password:}")
    private String restUserPassword;

    /**
     * Used only as the connect timeout of the TCP check in executeForHost, in milliseconds; it
     * does not limit the REST calls themselves.
     */
    private static final int REST_TIMEOUT = 1000; //1 sec//

    @Autowired
    private IClientGetter clientGetter;

    @Autowired
    private RestOperations restTemplate;

    @Override
    public boolean resetUserInfo() {
        // Invalidates cached invokers for all threads, but the thread-locals below are cleared
        // only for the calling thread.
        cache.invalidateAll();
        AUTH_INFO.remove();
        AUTH_DETAILS.remove();
        authGlobal = null;
        return true;
    }

    @Override
    public boolean setUserInfo(final String login, final String password, String userAddress, String sessionId) {
        // Stores the login for this thread and also as the shared global user; always returns
        // true.
        final WebUser webUser = new WebUser();
        webUser.setName(login);
        webUser.setPassword(password);
        AUTH_INFO.set(webUser);
        AuthenticationDetails authDetails = new AuthenticationDetails();
        authDetails.setRemoteAddress(userAddress);
        authDetails.setSessionId(sessionId);
        AUTH_DETAILS.set(authDetails);

        authGlobal = webUser;
        return true;
    }


    /**
     * Example: no connection id, defaultHost "localhost", thread user u1/p1, details with remote
     * address ra and session s9 give the key "localhostu1p1ras9"; a miss builds, initialises and
     * caches a new invoker under it.
     */
    public RestInvoker getRestInvoker() {
        String connectionId = getConnectionId();
        if (StringUtils.isEmpty(connectionId)) {
            connectionId = defaultHost;
        }

        StringBuilder cacheKey = new StringBuilder(connectionId);

        WebUser webUser = getAuth();
        if (webUser != null) {
            cacheKey.append(webUser.getName()).append(webUser.getPassword());
        } else if (StringUtils.isNotEmpty(restUserName) && StringUtils.isNotEmpty(restUserPassword)) {
            webUser = WebUser.builder().name(restUserName).password(restUserPassword).build();
        }

        // Details are appended even when there is no user, so two sessions to the same host get
        // separate invokers.
        AuthenticationDetails authDetails = AUTH_DETAILS.get();
        if (authDetails != null) {
            cacheKey.append(authDetails.getRemoteAddress()).append(authDetails.getSessionId());
        }

        RestInvoker invoker = cache.getIfPresent(cacheKey.toString());

        if (invoker == null) {
            // init runs before put, so an exception from it leaves nothing cached and the next
            // call tries again.
            invoker = new RestInvoker();
            invoker.setRestTemplate(this.restTemplate);
            invoker.setHost(connectionId);
            // Port and URL prefix are not in the key; setDefault clears the cache instead.
            invoker.setPort(defaultPort);
            invoker.setRestURL(defaultURLPrefix);
            invoker.setAuthInfo(webUser);
            invoker.setAuthDetails(authDetails);
            invoker.init();
            cache.put(cacheKey.toString(), invoker);
        }
        return invoker;
    }

    private WebUser getAuth() {
        if (useGlobalAuth) {
            return authGlobal;
        } else {
            return AUTH_INFO.get();
        }
    }

    public String getConnectionId() {
        return CONNECTION_IDS.get();
    }

    public WebUser getUserInfo() {
        return getAuth();
    }

    @Override
    public String getUserName() {
        // Null when neither a thread-local nor a global user has been set, depending on the mode.
        return getAuth() != null ? getAuth().getName() : null;
    }

    @Override
    public <T> T executeForHost(String hostIp, RestClientCallable<T> exec) {
        T result = null;
        // The previous id is saved so nested calls for different hosts restore the outer host when
        // they return.
        String currentConnectionId = CONNECTION_IDS.get();
        CONNECTION_IDS.set(hostIp);
        try (Socket socket = new Socket()) {
            // A non-numeric port makes parseInt throw NumberFormatException, which the
            // RuntimeException branch rethrows unchanged; a refused or timed-out connect skips the
            // callback and becomes a RestClientException.
            socket.connect(new InetSocketAddress(hostIp, Integer.parseInt(defaultPort)), REST_TIMEOUT);
            // The socket stays open while the callback runs and is closed by try-with-resources
            // when it returns.
            result = exec.call(clientGetter.getClient());
        } catch (RuntimeException e) {
            throw e;
        } catch (IOException e) {
            throw new RestClientException("Socket access exception: " + e.getLocalizedMessage(), e);
        } catch (Exception e) {
            // Wraps checked exceptions other than IOException.
            throw new RestConnectionExecutorException(e);
        } finally {
            // Runs on success and on failure, so the thread never keeps hostIp as its connection
            // id after the call.
            CONNECTION_IDS.set(currentConnectionId);
        }
        return result;
    }

    @Override
    public <T, I> T executeForHost(String hostIp, I input, RestClientCallableWithInput<T,I> exec) {
        T result = null;
        String currentConnectionId = CONNECTION_IDS.get();
        CONNECTION_IDS.set(hostIp);
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(hostIp, Integer.parseInt(defaultPort)), REST_TIMEOUT);
            result = exec.call(input);
        } catch (RuntimeException e) {
            throw e;
        } catch (IOException e) {
            throw new RestClientException("Socket access exception: " + e.getLocalizedMessage(), e);
        } catch (Exception e) {
            throw new RestConnectionExecutorException(e);
        } finally {
            CONNECTION_IDS.set(currentConnectionId);
        }
        return result;
    }

    /**
     * The host applies only to threads without a connection id. Cached invokers are dropped, so the
     * next call uses the new host and port.
     */
    public void setDefault(String host, String port) {
        this.defaultHost = host;
        this.defaultPort = port;
        cache.invalidateAll();
    }

    /**
     * When true, every thread authenticates as the user from the most recent setUserInfo call on
     * any thread.
     */
    public void setUseGlobalAuth(boolean useGlobalAuth) {
        this.useGlobalAuth = useGlobalAuth;
    }

}
