package unnamed;

/**
 * The result of a game-centre sign-in: code 0 with the user's id and auth code, or a negative code
 * and why.
 */
public class OauthResult {
    private int code;
    private String message;
    private String userId;
    private String authCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
