/*
 * Lombok data holder with a single string license and generated accessors.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class LicenseInfo {

    private String license;
}
