package unnamed;

/** What a download task knows of a partly fetched file, handed to its listeners. */
public class BreakpointInfo {
}
