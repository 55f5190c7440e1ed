package unnamed;

/**
 * Addresses of the theatre (video chat room) service, on the news server. A null address turns
 * its feature off.
 */
public class ApiConfig {

    /** Room list page (from 1). */
    public static String GET_THEATRE_ROOM_LIST = AppConfig.SERVER + "/theatre/room_list?page=%d";

    /** Videos a room can be created over. */
    public static String THEATRE_VIDEO_RESOURCE_LIST = AppConfig.SERVER + "/theatre/video_resource_list";

    /** Creates a room (posted) for the user id and token. */
    public static String THEATRE_CREATE_ROOM = AppConfig.SERVER + "/theatre/create_room?uid=%s&token=%s";

    /** Topic comments of a room. */
    public static String THEATRE_THEME_LIST = AppConfig.SERVER + "/theatre/theme_list?roomid=%s";

    /** Changes a room's title and notice (posted). */
    public static String THEATRE_EDIT_ROOM = AppConfig.SERVER + "/theatre/edit_room";

    /** The chat signature of the user id. */
    public static String USER_SIGN_URL = AppConfig.SERVER + "/theatre/user_sign?uid=%s";

    /** A room's detail, for the room id. */
    public static String THEATRE_ROOM_DETAIL = AppConfig.SERVER + "/theatre/room_detail?roomid=%s";

    /** The program list of a room's live source. */
    public static String THEATRE_PROGRAM_LIST = AppConfig.SERVER + "/theatre/program_list?roomid=%s";

    /** Whether a room's stream is on. */
    public static String STREAM_STATUS_URL = AppConfig.SERVER + "/theatre/stream_status?streamid=%s";
}
