/*
 * Lets callers obtain the shared RestClient without depending on how it is built.
 */
package su.obvaza.cashserver.rest.client;

public interface IClientGetter {

    RestClient getClient();

}
