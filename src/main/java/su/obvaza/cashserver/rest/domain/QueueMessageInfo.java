/*
 * Lombok data holder with one string id, read from queue message replies.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class QueueMessageInfo {

    private String id;
}
