package unnamed;

/**
 * A page's presenter: it holds the page while the page's view exists.
 */
public class BasePresenter {
    public Object view;

    public void attachView(Object view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
