/*
 * Flat form of SecurityObject that refers to its parent by parentId rather than by an object.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class SecurityObjectInfo {

    private String id;

    private String clazz;

    private String title;

    private String parentId;
}
