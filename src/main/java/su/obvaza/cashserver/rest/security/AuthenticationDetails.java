/*
 * Lombok data holder with remoteAddress and sessionId strings and generated accessors.
 */
package su.obvaza.cashserver.rest.security;

import lombok.Data;

@Data
public class AuthenticationDetails {

    private String remoteAddress;

    private String sessionId;
}
