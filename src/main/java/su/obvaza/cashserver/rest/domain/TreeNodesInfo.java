/*
 * Lombok data holder with a list of node strings and generated accessors.
 */
package su.obvaza.cashserver.rest.domain;

import java.util.List;

import lombok.Data;

@Data
public class TreeNodesInfo {

    private List<String> nodes;
}
