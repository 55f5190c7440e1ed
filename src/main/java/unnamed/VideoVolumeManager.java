package unnamed;

public class VideoVolumeManager {
}
