/*
 * Lombok data holder with a single string id and generated accessors.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class PageColumnsSettingInfo {

    private String id;
}
