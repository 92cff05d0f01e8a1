/*
 * Lombok data holder with a single string status and generated accessors.
 */
package su.obvaza.migration;

import lombok.Data;

@Data
public class MigrationStatus {

    private String status;
}
