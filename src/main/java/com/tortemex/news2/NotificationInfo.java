/*
 * Registers Android notification channels and describes them as NotificationInfo values. A caller
 * gets a Builder from builder(), which defaults to the NORMAL group, sets one NotifyChannel, then
 * calls build with a Context. build reads the group and channel names from string resources and
 * registers the channel, and its group first, on API 26 and newer. It returns a NotificationInfo
 * holding the ids and names, of which only the channel id can be read back.
 */
package com.tortemex.news2;

import static android.app.Notification.VISIBILITY_PRIVATE;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;

import unnamed.ContextInitializer;

public class NotificationInfo {

    /**
     * Holds the group id, not a display name; null when the builder had no group.
     */
    private String name;
    private String groupName;
    private String channelId;
    private String channelName;

    public static Builder builder() {
        return builder(NotifyGroup.NORMAL);
    }

    /**
     * A null group gives a builder whose channel is created outside any group.
     */
    public static Builder builder(NotifyGroup group) {
        return new Builder(group);
    }

    private NotificationInfo(String name, String groupName, String channelId, String channelName) {
        this.name = name;
        this.groupName = groupName;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public static final class Builder {

        private NotifyGroup group;
        private String groupName;
        private String channelName;
        private NotifyChannel channel;

        private Builder(NotifyGroup group) {
            this.group = group;
        }

        public Builder setChannel(NotifyChannel channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Below API 26 this does nothing, as channels do not exist there. Android keeps the
         * importance of a channel that already exists, so a different level on a later build does
         * not change it.
         */
        private void createNotificationChannel(@NonNull Context context, int level) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    NotificationChannel channelImpl = new NotificationChannel(channel.channelID, channelName, level);
                    channelImpl.setLightColor(Color.GREEN); // 通知灯的颜色
                    channelImpl.setLockscreenVisibility(VISIBILITY_PRIVATE);

                    // The group is registered before the channel so that setGroup refers to an
                    // existing group.
                    if (group != null) {
                        // Create the NotificationChannelGroup
                        NotificationChannelGroup groupImpl = new NotificationChannelGroup(group.groupID, groupName);
                        notificationManager.createNotificationChannelGroup(groupImpl);
                        channelImpl.setGroup(groupImpl.getId());
                    }
                    notificationManager.createNotificationChannel(channelImpl);
                }
            }
        }

        public NotificationInfo build(@NonNull Context context) {
            return build(context, NotificationManager.IMPORTANCE_DEFAULT);
        }

        /**
         * level is a NotificationManager importance constant. setChannel must have been called
         * first, since the channel's name resource is read here.
         */
        public NotificationInfo build(@NonNull Context context, int level) {
            ContextInitializer.checkNotNull(context);
            ContextInitializer.checkNotNull(channel);
            if (group != null) {
                groupName = context.getString(group.groupNameRes);
            }
            // Names are read at build time, so they follow the context's current language.
            channelName = context.getString(channel.channelNameRes);
            createNotificationChannel(context, level);
            // For example, builder().setChannel(PUSH).build(context) returns name "normal" and
            // channel id "push".
            return new NotificationInfo(group != null ? group.groupID : null, groupName, channel.channelID, channelName);
        }
    }

    public enum NotifyGroup {
        NORMAL("normal", R.string.notification_group_name);

        private int groupNameRes;
        private String groupID;

        NotifyGroup(String groupId, int groupName) {
            this.groupID = groupId;
            this.groupNameRes = groupName;
        }
    }

    public enum NotifyChannel {
        /**
         * The system stores channels under these ids, so changing one creates a new channel rather
         * than renaming the old one.
         */
        PUSH("push", R.string.notification_channel_push),
        DOWNLOAD("download", R.string.notification_channel_download),
        AUDIO_STATUS_BAR("fm", R.string.notification_channel_audio),
        PERSONAL_NOTICE("notice", R.string.notification_channel_notice);

        private String channelID; //渠道ID
        private int channelNameRes; // 渠道名称资源标识

        NotifyChannel(String channelId, int channelNameRes) {
            this.channelID = channelId;
            this.channelNameRes = channelNameRes;
        }
    }
}
