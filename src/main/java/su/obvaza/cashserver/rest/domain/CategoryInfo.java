/*
 * Lombok data holder with a string id, sent and read as JSON in tests.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class CategoryInfo {

    private String id;
}
