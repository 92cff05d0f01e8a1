/*
 * Lombok data holder with a single Integer page, which may be null.
 */
package su.obvaza.cashserver.core.cashregistry.domain.tree;

import lombok.Data;

@Data
public class SummaryTablePageRecord {

    private Integer page;
}
