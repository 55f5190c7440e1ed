package unnamed;

/**
 * The app's JSON (de)serializer under a second name: the shared GsonHelper.
 */
public class JsonConverter extends GsonHelper {
}
