/*
 * A callback that receives caller-supplied input and may throw checked exceptions.
 */
package su.obvaza.cashserver.rest.client;

public interface RestClientCallableWithInput<V,I> {
    V call(I input) throws Exception;
}
