package unnamed;

public class HttpRequest<P, Q, T> {

    // ---- generated members
    public Object json(String arg0) {
        return null;
    }

    private boolean post;

    public void setPost(boolean arg0) {
        this.post = arg0;
    }
}
