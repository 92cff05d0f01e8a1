/*
 * Lombok data holder with a single string sales and generated accessors.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class SalesTask {

    private String sales;
}
