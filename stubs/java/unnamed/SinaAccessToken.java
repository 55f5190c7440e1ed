// Stand-in for the old Sina Weibo web-authorization SDK (its classes under the names the app uses), which no registry serves. Only the members the app calls.
package unnamed;

/** A Weibo access token with its secret and expiry (absolute, ms). */
public class SinaAccessToken {
    private final String token;
    private final String secret;
    private long expiresTime;

    public SinaAccessToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    /** expiresIn is seconds from now, as the authorization page hands it. */
    public void setExpiresIn(String expiresIn) {
        if (expiresIn != null && !expiresIn.isEmpty() && !"0".equals(expiresIn)) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
