package unnamed;

/**
 * 空闲状态回调
 */
public interface OnIdleStateListener {

    /**
     * 切换到空闲状态时回调
     */
    void onChangeToIdleState(int value);
}
