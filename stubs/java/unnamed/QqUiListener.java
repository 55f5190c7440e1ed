// Stand-in for the Tencent QQ open SDK (its Tencent API class, here under the name the app uses), which no registry serves. Only the members the app calls.
package unnamed;

public interface QqUiListener {
    void onComplete(Object response);

    void onError(QqUiError error);

    void onCancel();
}
