package unnamed;

public interface CommunityItemListener {
}
