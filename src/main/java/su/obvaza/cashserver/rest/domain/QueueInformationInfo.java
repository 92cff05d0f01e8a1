/*
 * Lombok data holder with one string queue, read from queue info replies.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class QueueInformationInfo {

    private String queue;
}
