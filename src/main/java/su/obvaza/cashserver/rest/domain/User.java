/*
 * Lombok data holder with name and password strings and generated accessors.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class User {

    private String name;

    private String password;
}
