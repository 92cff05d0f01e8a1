/*
 * Lombok data holder with one string message, which DevicesTest posts as JSON.
 */
package su.obvaza.cashserver.core;

import lombok.Data;

@Data
public class QueueMessage {

    private String message;
}
