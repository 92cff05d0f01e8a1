/*
 * Lombok data holder for id, clazz and title, whose parent of the same type chains objects upward.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

import lombok.Data;

@Data
public class SecurityObject {

    private String id;

    private String clazz;

    private String title;

    private SecurityObject parent;
}
