package unnamed;

/**
 * A header's or footer's callback as ListenerRegistry keeps it: one of the list's item listeners.
 */
public interface Listener extends ItemListener {
}
