package unnamed;

public class ReadRewardReporter {
}
