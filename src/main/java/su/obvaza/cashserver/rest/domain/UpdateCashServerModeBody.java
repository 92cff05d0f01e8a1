/*
 * Lombok data holder with a single string mode and generated accessors.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class UpdateCashServerModeBody {

    private String mode;
}
