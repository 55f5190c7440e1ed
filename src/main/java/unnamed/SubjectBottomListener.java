package unnamed;

public interface SubjectBottomListener {
}
