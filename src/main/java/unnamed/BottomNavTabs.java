/*
 * Holds two public, mutable sets of tab id strings, filled once when the class loads. One holds
 * the two special tab ids and the other the ten bottom-navigation ids.
 */
package unnamed;

import java.util.HashSet;

public class BottomNavTabs {
    public static HashSet<String> bottomNavIds = new HashSet<>();
    public static HashSet<String> specialTabIds = new HashSet<>();

    static {
        specialTabIds.add("special");
        specialTabIds.add("channel");

        bottomNavIds.add("bottomNavNews");
        bottomNavIds.add("bottomNavVideo");
        bottomNavIds.add("square");
        bottomNavIds.add("bottomNavMine");
        bottomNavIds.add("bottomNavSVideo");
        bottomNavIds.add("bottomNavCard");
        bottomNavIds.add("bottomNavLive");
        bottomNavIds.add("bottomNavFind");
        bottomNavIds.add("bottomNavOlympiad");
        bottomNavIds.add("bottomNavTask");
    }
}
