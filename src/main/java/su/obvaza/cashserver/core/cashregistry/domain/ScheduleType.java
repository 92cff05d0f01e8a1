/*
 * Enum declaring the single constant UNLOAD, with no fields or methods.
 */
package su.obvaza.cashserver.core.cashregistry.domain;

public enum ScheduleType {
    UNLOAD
}
