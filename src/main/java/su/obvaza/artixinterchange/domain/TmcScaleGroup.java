/*
 * Lombok data holder with one string code field and generated accessors.
 */
package su.obvaza.artixinterchange.domain;

import lombok.Data;

@Data
public class TmcScaleGroup {

    private String code;
}
