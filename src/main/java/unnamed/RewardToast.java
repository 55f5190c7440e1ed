package unnamed;

public class RewardToast {
}
