package unnamed;

/**
 * The answer to a request of the SDK's HTTP module: the parsed body (data), the status code and
 * the request it answers.
 */
public class HttpResponse<T, R> {
    public T data;
    public int code;
    public R request;
    public Throwable error;
}
