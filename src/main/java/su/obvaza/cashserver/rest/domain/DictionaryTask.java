/*
 * Lombok data holder with a single string dictionary and generated accessors.
 */
package su.obvaza.cashserver.rest.domain;

import lombok.Data;

@Data
public class DictionaryTask {

    private String dictionary;
}
