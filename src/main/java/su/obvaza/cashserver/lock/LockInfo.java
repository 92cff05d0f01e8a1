/*
 * Lombok data holder with a single string storeId and generated accessors.
 */
package su.obvaza.cashserver.lock;

import lombok.Data;

@Data
public class LockInfo {

    private String storeId;
}
