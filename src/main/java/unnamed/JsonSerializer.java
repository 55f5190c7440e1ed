package unnamed;

/**
 * The JSON serializer under the name some callers use; it is the same as {@link aei}.
 */
public class JsonSerializer extends aei {
}
