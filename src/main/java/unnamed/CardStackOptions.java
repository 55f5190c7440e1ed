package unnamed;

public class CardStackOptions {
}
