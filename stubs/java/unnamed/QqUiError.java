// Stand-in for the Tencent QQ open SDK (its Tencent API class, here under the name the app uses), which no registry serves. Only the members the app calls.
package unnamed;

public class QqUiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public QqUiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
