/*
 * Lombok data holder with a string code, which the price printer tests send and read.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class PricePrinterInfo {

    private String code;
}
