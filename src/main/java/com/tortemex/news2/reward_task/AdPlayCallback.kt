/*
 * Connects a rewarded ad's listener events to the reward task screen. A reward result goes
 * unchanged to the fragment's reportMotivationReward with a new VideoMotivationCallback, so a
 * successful reply ends in setMotivation. A completed video only records a statistics action for
 * this task.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.third_ad.ohayoo.bean.LoadAdvertParams
import com.tortemex.news2.util.StatisticUtil
import unnamed.RewardAdListener
import unnamed.TaskStatistics

class AdPlayCallback(
        private val taskPrefix: String,
        private val taskItem: TaskItemData,
        private val fragment: RewardTaskFragment
) : RewardAdListener {

    override fun onRewardResult(
            loadAdvertParams: LoadAdvertParams?,
            rewardSuccess: Boolean,
            rewardNumber: Float,
            rewardName: String?,
            extra: MutableMap<String, Any>?
    ) {
        fragment.reportMotivationReward(
                loadAdvertParams,
                rewardSuccess,
                rewardNumber,
                rewardName,
                extra,
                VideoMotivationCallback(fragment)
        )
    }

    override fun onVideoComplete() {
        // The action name is taskPrefix plus the video-success suffix, so each task type records
        // its own action, keyed by taskKey.
        TaskStatistics.recordAction(taskPrefix + StatisticUtil.StatisticRecordAction._jobsucc_videosucc, taskItem.taskKey)
    }
}
