/*
 * Lombok data holder with a single string treeExchange and generated accessors.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class TreeExchangeInfo {

    private String treeExchange;
}
