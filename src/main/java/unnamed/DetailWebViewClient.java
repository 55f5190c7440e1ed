package unnamed;

public class DetailWebViewClient {
}
