/*
 * Immutable holder for an int value and an enabled flag; the one-argument constructor leaves
 * enabled false.
 */
package unnamed;

public class ValueHolder {
    private int value;
    private boolean enabled;

    public ValueHolder(int value) {
        this.value = value;
    }

    public ValueHolder(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    public int getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
