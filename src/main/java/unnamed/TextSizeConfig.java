package unnamed;

/**
 * Whether sp-sized text follows the font scale. Nothing in the app turns font scaling off, so
 * text follows the scale that BaseFragmentActivity sets from the user's font setting.
 */
public class TextSizeConfig {

    private static boolean fontScaleDisabled;

    public static boolean isFontScaleDisabled() {
        return fontScaleDisabled;
    }
}
