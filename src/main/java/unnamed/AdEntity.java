package unnamed;

public class AdEntity {
}
