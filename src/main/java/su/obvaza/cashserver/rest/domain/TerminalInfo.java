/*
 * Lombok data holder whose status uses the nested TerminalStatus enum, which has only ACTIVE.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class TerminalInfo {

    private TerminalStatus status;

    public enum TerminalStatus {
        ACTIVE
    }
}
