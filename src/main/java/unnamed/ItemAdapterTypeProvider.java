package unnamed;

/**
 * 提供Item数据对应的适配器类型
 */
public interface ItemAdapterTypeProvider {

    /**
     * 返回对应类型
     */
    int getItemAdapterType();

}
