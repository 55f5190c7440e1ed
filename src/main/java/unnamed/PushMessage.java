/*
 * Holds the fields of one push. They become columns in PushDbUtil.save and fill the notification
 * in PushNotificationBuilder2.
 */
package unnamed;

/**
 * One received push as PushMessageReceiver hands it to PushDispatcher and PushNotificationBuilder2.
 */
public class PushMessage {
    /**
     * PushDbUtil.save skips a push with an empty title. getNotificationIdMap keys its map by this
     * title.
     */
    private String title;
    private String message;
    /**
     * Stored as the aid column, which markAsRead matches against an opened url.
     */
    private String aid;
    private String sound;
    private String type;
    private String img;
    private int messageType;
    /**
     * Stored as the id column, which markRead and sendPending match on.
     */
    private String id;
    private boolean runAccess;
    /**
     * Stored as the msgResouce column and copied to PushData as the push resource.
     */
    private int resource;
    private int showFlag;
    /**
     * Used in three places: the notification id, the PendingIntent request code, and the notifi_id
     * column. Two pushes with the same value therefore replace each other's notification.
     */
    private int notifyId;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getSound() { return sound; }
    public void setSound(String sound) { this.sound = sound; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public boolean isRunAccess() { return runAccess; }
    public void setRunAccess(boolean runAccess) { this.runAccess = runAccess; }
    public int getResource() { return resource; }
    public void setResource(int resource) { this.resource = resource; }
    public int getShowFlag() { return showFlag; }
    public void setShowFlag(int showFlag) { this.showFlag = showFlag; }
    public int getNotifyId() { return notifyId; }
    public void setNotifyId(int notifyId) { this.notifyId = notifyId; }
}
