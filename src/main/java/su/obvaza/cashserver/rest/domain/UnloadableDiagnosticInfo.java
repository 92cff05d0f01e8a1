/*
 * Lombok data holder with a single string diagnostic and generated accessors.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class UnloadableDiagnosticInfo {

    private String diagnostic;
}
