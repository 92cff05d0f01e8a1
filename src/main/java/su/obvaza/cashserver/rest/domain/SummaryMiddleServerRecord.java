/*
 * Lombok data holder with a single string middleServer and generated accessors.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class SummaryMiddleServerRecord {

    private String middleServer;
}
