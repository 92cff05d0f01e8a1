/*
 * Lombok data holder with a single string name and generated accessors.
 */
package su.obvaza.artixinterchange.unload;

import lombok.Data;

@Data
public class UnloadTable {

    private String name;
}
