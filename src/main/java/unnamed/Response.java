package unnamed;

/**
 * The answer of a request: code 0 with the parsed body, or the failure's code.
 */
public class Response<T> {
    public int code;
    public T data;
    public String message;

    public Response(int code, T data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }
}
