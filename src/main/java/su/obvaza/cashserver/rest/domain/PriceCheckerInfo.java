/*
 * Lombok data holder with a string code, which the price checker tests send and read.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class PriceCheckerInfo {

    private String code;
}
