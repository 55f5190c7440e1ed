package unnamed;

public class UrlParams {

    // ---- generated members

}
