package unnamed;

public class PlayPauseListener {
}
