/*
 * Declares a single boolean check that an implementer answers about availability.
 */
package unnamed;

/**
 * 是否可用的判定，需要外部调用者定义
 */
public interface Availability {
    boolean isAvailable();
}
