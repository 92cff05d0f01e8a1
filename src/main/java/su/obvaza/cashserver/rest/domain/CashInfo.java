/*
 * Lombok data holder with a single string code and generated accessors.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class CashInfo {

    private String code;
}
