/*
 * Pairs an event position with an event type and normalises the type on construction: the
 * statistic actions pnp and cdr become channelDown and channelUp, while any other value is kept as
 * given.
 */
package com.tortemex.news2.bean.event;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortemex.news2.util.StatisticUtil;

/**
 * 活动临时数据类
 * 方便赋值，传递
 */
public class EventTempBean {

    private String eventPosition;
    /**
     * Holds the converted type, never the string form of the pnp or cdr action.
     */
    private String eventType;

    /**
     *
     * @param eventPosition 事件位置
     * @param eventType 事件类型
     *
     *          pnp >>channelDown
     *          cdr >>channelUp
     */
    public EventTempBean(@Nullable String eventPosition, String eventType) {
        this.eventPosition = eventPosition;
        transformationEventType(eventType);
    }

    /**
     *
     * @param eventPosition 事件位置
     * @param record eventType 事件类型
     */
    public EventTempBean(@Nullable String eventPosition, StatisticUtil.StatisticRecordAction record) {
        // A null record returns early, leaving both position and type null even when a position
        // was passed.
        if (record==null){
            return;
        }
        this.eventPosition = eventPosition;
        transformationEventType(record.toString());
    }

    //转换后端统计对应的字段
    private void transformationEventType(String eventType) {
        // Assigned before the checks, so empty input and unmatched types pass through unchanged;
        // null stays null and an unknown type keeps its own text.
        this.eventType = eventType;
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        if (StatisticUtil.StatisticRecordAction.pnp.toString().equals(eventType)) {
            //频道下沉
            this.eventType = "channelDown";

        } else if (StatisticUtil.StatisticRecordAction.cdr.toString().equals(eventType)) {
            //频道上浮
            this.eventType = "channelUp";
        }
    }

    public String getEventPosition() {
        return eventPosition;
    }

    public String getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return "EventTempBean{" +
                "eventPosition='" + eventPosition + '\'' +
                ", eventType='" + eventType + '\'' +
                '}';
    }
}
