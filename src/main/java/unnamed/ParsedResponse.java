package unnamed;

/** A core SDK request's answer turned into its result, or the error that kept it from being one. */
public class ParsedResponse<T> {
    public final T result;
    public final Exception error;

    private ParsedResponse(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> ParsedResponse<T> success(T result) {
        return new ParsedResponse<>(result, null);
    }

    public static <T> ParsedResponse<T> error(Exception error) {
        return new ParsedResponse<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
