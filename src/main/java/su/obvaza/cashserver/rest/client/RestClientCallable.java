/*
 * A callback that receives the shared RestClient, run by executeForHost.
 */
package su.obvaza.cashserver.rest.client;

public interface RestClientCallable<V> {
    V call(RestClient restClient);
}
