/*
 * Enum with the two constants WORKING and PAUSED, and no fields.
 */
package su.obvaza.cashserver.scheduler;

public enum WorkingState {
    WORKING, PAUSED
}
