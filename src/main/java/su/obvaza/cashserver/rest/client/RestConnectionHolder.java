/*
 * Runs REST callbacks against a chosen host and stores the credentials used to build connections
 * for later calls.
 */
package su.obvaza.cashserver.rest.client;

public interface RestConnectionHolder {

    <T> T executeForHost(String ip, RestClientCallable<T> exec);

    <T, I> T executeForHost(String ip, I input, RestClientCallableWithInput<T, I> exec);

    boolean setUserInfo(final String user, final String password, String userAddress, String sessionId);

    String getUserName();

    boolean resetUserInfo();
}
