package unnamed;

/**
 * Whole numbers from text under the name some rows use: it is {@link IntParser}.
 */
public class ParseUtil extends IntParser {
}
