/*
 * Keeps the event configuration from the client config and matches triggered events against it.
 * loadFromConfig must run first: it drops entries without id or type, rebuilds the position list
 * and EventDecorator.eventMap, and then replaces eventList. triggerEvent collects the entries of
 * the same type whose report time has passed and requests each one's action from the server.
 * EventActionHandler then shows the action and moves the report time forward. All state is static
 * and shared.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ClientBaseConfigBean;
import com.tortemex.news2.bean.EventInfo;
import com.tortemex.news2.bean.event.EventActionResponse;
import com.tortemex.news2.bean.event.EventTempBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventManager {
    /**
     * Null until the first non-empty config arrives, and until then triggerEvent finds nothing.
     */
    public static List<EventInfo> eventList;
    /**
     * Non-empty positions of the current entries, in list order with duplicates kept. It is
     * cleared and refilled on each config update.
     */
    public static List<String> eventPositions = new ArrayList<>();

    public static void loadFromConfig(ClientBaseConfigBean clientBaseConfigBeann) {
        if (clientBaseConfigBeann == null) {
            return;
        }
        updateEventList(clientBaseConfigBeann.getEvent());
    }

    public static void triggerEvent(EventTempBean tempBean) {
        // With no listener, only win actions produce UI, through EventActionHandler's own dialogs.
        EventManager.triggerEvent(tempBean, null);
    }

    public static void triggerEvent(EventTempBean tempBean, EventActionListener listener) {
        List<EventInfo> mEventInfo = findMatchingEvents(tempBean);
        if (mEventInfo == null || mEventInfo.isEmpty()) {
            return;
        }
        // Each matching entry gets its own request, so one trigger can lead to several actions.
        for (EventInfo info : mEventInfo) {
            EventManager.requestEventAction(info, listener);
        }
    }

    /**
     * 请求服务器，获取事件触发事件后的表现
     */
    private static void requestEventAction(final EventInfo info, final EventActionListener eventActionListener) {
        final String eventId = info.getEventId();
        final String type = info.getEventType();
        final String position = info.getEventPosition();
        // Held weakly so a pending request does not keep the listener alive. If the listener has
        // been collected, the reply is handled as if none had been given.
        final WeakReference<EventActionListener> listenerRef = new WeakReference<>(eventActionListener);
        BeanLoader beanLoader = IfengNewsApp.getBeanLoader();
        BeanLoadTask task = new BeanLoadTask(
                DeviceUtil.buildEventUrl(eventId, type, position), new BeanLoadListener<EventActionResponse>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, EventActionResponse> task) {
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, EventActionResponse> task) {
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, EventActionResponse> task) {
                // Only a load that completes with a parsed result reaches the handler. Failures
                // are ignored, so the report time does not move.
                EventActionResponse response = task.getResult();
                if (response == null) {
                    return;
                }
                EventActionHandler.handleEventAction(info, response, listenerRef.get());
            }

        }, EventActionResponse.class, ResponseParsers.createEventActionParser(), 257);
        beanLoader.startLoading(task);
    }

    /**
     * 查找与当前事件匹配的相关配置
     */
    private static List<EventInfo> findMatchingEvents(EventTempBean eventTempBean) {
        if (eventTempBean == null) {
            // To triggerEvent, null and an empty list both mean no match.
            return null;
        }
        List<EventInfo> eventInfoList = null;
        if (eventList != null && !eventList.isEmpty()) {
            eventInfoList = new ArrayList<EventInfo>();
            String eventType = eventTempBean.getEventType();
            String eventPosition = eventTempBean.getEventPosition();
            for (EventInfo info : eventList) {
                if (TextUtils.equals(eventType, info.getEventType())) {
                    // Types registered in eventMap match at any position. Other types also
                    // need the same position, and two nulls count as equal.
                    if (!EventDecorator.eventMap.containsKey(eventType)) {
                        if (TextUtils.equals(info.getEventPosition(), eventPosition)) {
                            addIfReady(eventInfoList, info);
                        }
                    } else {
                        addIfReady(eventInfoList, info);
                    }
                }
            }
        }
        return eventInfoList;
    }

    private static void addIfReady(List<EventInfo> eventInfoList, EventInfo trigger) {
        String eventId = trigger.getEventId();
        String eventType = trigger.getEventType();
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(eventType)) {
            return;
        }
        long reportTime = trigger.getCanReportTime();
        long currentTime = System.currentTimeMillis();
        // handleEventAction can push canReportTime into the future, and until the clock reaches it
        // the entry is left out. Empty id or type is also rejected here.
        if (currentTime >= reportTime) {
            eventInfoList.add(trigger);
        }
    }

    private static void updateEventList(List<EventInfo> eventInfoList) {
        // A null or empty list keeps the previous configuration. The new list is filtered and
        // indexed before assignment, so eventList is swapped in one step.
        if (eventInfoList != null && !eventInfoList.isEmpty()) {
            List<EventInfo> eventList = removeInvalid(eventInfoList);
            updatePositions(eventList);
            updateEventTypes(eventList);
            EventManager.eventList = eventList;
        }
    }

    private static void updatePositions(List<EventInfo> eventList) {
        eventPositions.clear();
        for (EventInfo info : eventList) {
            String eventPosition = info.getEventPosition();
            if (!TextUtils.isEmpty(eventPosition)) {
                eventPositions.add(eventPosition);
            }
        }
    }

    private static void updateEventTypes(List<EventInfo> eventList) {
        EventDecorator.eventMap.clear();
        for (EventInfo info : eventList) {
            String eventType = info.getEventType();
            // Only share, comment and intousercenter are indexed. When several entries share one
            // of these types, the last one in the list wins.
            if (TextUtils.equals(eventType, "share")) {
                EventDecorator.eventMap.put("share", info);
            } else if (TextUtils.equals(eventType, "comment")) {
                EventDecorator.eventMap.put("comment", info);
            } else if (TextUtils.equals(eventType,"intousercenter")){
                EventDecorator.eventMap.put("intousercenter",info);
            }
        }
    }

    /**
     * 移除缺少eventId或eventType的项
     */
    private static List<EventInfo> removeInvalid(@NonNull List<EventInfo> infoList) {
        // Filters the given list in place and returns that same list. If removal throws, for
        // example on a list that does not support it, an empty list is returned, and eventList
        // becomes empty.
        Iterator<EventInfo> iterator = infoList.iterator();
        try {
            while (iterator.hasNext()) {
                EventInfo info = iterator.next();
                if (TextUtils.isEmpty(info.getEventId()) || TextUtils.isEmpty(info.getEventType())) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return infoList;
    }
}
