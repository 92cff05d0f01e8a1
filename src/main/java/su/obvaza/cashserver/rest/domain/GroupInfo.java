/*
 * Lombok data holder with a string id, used as the request body and the reply in the group tests.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class GroupInfo {

    private String id;
}
