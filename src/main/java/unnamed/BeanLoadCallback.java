package unnamed;

public interface BeanLoadCallback<T> {

    // ---- generated members

}
