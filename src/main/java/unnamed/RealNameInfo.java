package unnamed;

/**
 * What the real-name pages show and the last check's outcome: the link page's two lines of text,
 * whether the identity came from a linked account, and whether the player goes back to the game.
 */
public class RealNameInfo {
    public static RealNameInfo info = new RealNameInfo();

    public String showLinkText = "";
    public String showLinkText2 = "";
    public boolean thirdPartyCheckSuccess;
    public boolean backToGame = true;

    public String getShowLinkText() {
        return showLinkText;
    }

    public String getShowLinkText2() {
        return showLinkText2;
    }

    public boolean isThirdPartyCheckSuccess() {
        return thirdPartyCheckSuccess;
    }

    public boolean isBackToGame() {
        return backToGame;
    }
}
