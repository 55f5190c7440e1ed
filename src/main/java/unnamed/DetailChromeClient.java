package unnamed;

public class DetailChromeClient {
}
