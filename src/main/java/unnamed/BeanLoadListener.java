package unnamed;

public interface BeanLoadListener<T> {

    // ---- generated members

}
