/*
 * Empty ItemListener implementation that footer items extend so they can be registered as
 * listeners.
 */
package unnamed;

public class BaseItem implements ItemListener {
}
