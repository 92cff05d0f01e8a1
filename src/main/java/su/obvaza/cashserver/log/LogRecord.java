/*
 * Lombok data holder with one string message, which the tests read from log replies.
 */
package su.obvaza.cashserver.log;

import lombok.Data;

@Data
public class LogRecord {

    private String message;
}
