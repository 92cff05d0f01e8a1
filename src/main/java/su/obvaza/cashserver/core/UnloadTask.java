/*
 * Lombok data holder that pairs an UnloadElement with a boolean full flag.
 */
package su.obvaza.cashserver.core;

import lombok.Data;
import su.obvaza.cashserver.core.cashregistry.domain.UnloadElement;

@Data
public class UnloadTask {

    private UnloadElement element;

    private boolean full;
}
