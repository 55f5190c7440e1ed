package unnamed;

/** Shows the gold a red packet's rewarded video earned. */
public final class MotivationRewardNotifier {
    public static final MotivationRewardNotifier INSTANCE = new MotivationRewardNotifier();

    private MotivationRewardNotifier() {
    }

    public void showReward(Integer reward) {
        RewardNotifier.showRewardToast(reward);
    }
}
