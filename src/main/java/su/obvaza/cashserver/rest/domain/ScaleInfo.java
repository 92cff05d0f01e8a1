/*
 * Lombok data holder with a string code, which the scale tests send and read.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class ScaleInfo {

    private String code;
}
