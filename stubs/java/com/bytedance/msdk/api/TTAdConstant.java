// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api;

public class TTAdConstant {
    public enum GroMoreRitScenes {
        CUSTOMIZE_SCENES, HOME_OPEN_BONUS, HOME_SVIP_BONUS, HOME_GET_PROPS, HOME_TRY_PROPS, HOME_GET_BONUS,
        HOME_GIFT_BONUS, GAME_START_BONUS, GAME_REDUCE_WAITING, GAME_MORE_OPPORTUNITIES, GAME_FINISH_REWARDS,
        GAME_GIFT_BONUS
    }
}
