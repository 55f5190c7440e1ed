package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The app-id setting (lg_app_id) is the app's ids as JSON, base64-encoded.
 */
public class AppIdCodec {

    public static String decode(String secretAppId) {
        return new String(Base64.decode(secretAppId, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
