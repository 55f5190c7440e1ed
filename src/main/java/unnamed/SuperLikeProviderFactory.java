package unnamed;

public class SuperLikeProviderFactory {
}
