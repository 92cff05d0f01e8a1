package su.obvaza.cashserver.core;

/**
 * Which shifts a manual sales unload takes; the value is sent as the shiftmode parameter.
 */
public enum SalesShiftMode {
    CLOSED(1);

    private final int value;

    SalesShiftMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
