/*
 * Callback with no arguments, invoked after at least one follow succeeds.
 */
package unnamed;

/**
 * 用于将关注列表推荐栏目的关注成功事件通知给关注列表
 */
public interface OnFollowSuccessListener {
    void onFollowSuccess();
}
