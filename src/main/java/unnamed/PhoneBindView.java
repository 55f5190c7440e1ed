/*
 * View for phone binding: adds an error message and toggling of the submit button.
 */
package unnamed;

public interface PhoneBindView extends BaseLoginPresenter.LoginView {
    void showError(String message);
    void setSubmitEnabled(boolean enabled);
}
