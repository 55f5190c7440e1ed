/*
 * Keeps the signed-in user's account data in a private SharedPreferences file named
 * "user_account", reached through a lazily created process-wide instance. Login state is derived
 * from stored keys rather than kept in a field: a user counts as logged in when both "token" and
 * "uid" hold non-empty strings. Each write is its own apply call, and reads fall back to null,
 * false or 0. UserInfoEditor gathers profile fields and writes the non-empty ones in one save
 * call. Further flags record whether collection, search and reading histories have been moved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

/**
 * 用户帐号信息工具类
 */
public class UserAccountPrefs {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile UserAccountPrefs INSTANCE;
    /**
     * Static but assigned only in the constructor. The instance methods are reachable only through
     * getInstance, so the field is set by the time they run.
     */
    private static SharedPreferences sUserAccountSp;

    /**
     * Needs the application instance to exist already; MODE_PRIVATE limits the file to this app.
     */
    private UserAccountPrefs() {
        sUserAccountSp = IfengNewsApp.getInstance().getSharedPreferences(
                "user_account", Context.MODE_PRIVATE);
    }

    /**
     * Checks once without the lock and again inside it, so concurrent first callers still create
     * only one instance.
     */
    public static UserAccountPrefs getInstance() {
        if(INSTANCE == null) {
            synchronized(UserAccountPrefs.class) {
                if(INSTANCE == null) {
                    INSTANCE = new UserAccountPrefs();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The context is ignored; the store opened from the application instance is used.
     */
    public static UserAccountPrefs getInstanceFrom(Context c) {
        return getInstance();
    }

    /**
     * Both keys must be non-empty; a token without a uid, or a uid without a token, reads as
     * logged out.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getString("token")) && !TextUtils.isEmpty(getString("uid"));
    }

    /**
     * Bound simply means a non-empty stored number under this key; there is no separate flag.
     */
    public boolean isPhoneBound() {
        return !TextUtils.isEmpty(getString("user_bind_phone_num"));
    }

    public boolean isRealNameBound() {
        return !TextUtils.isEmpty(getString("user_real_name_phone_num"));
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public void saveString(String key, String value) {
        sUserAccountSp.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        sUserAccountSp.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        sUserAccountSp.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key gives null, so callers treat null as unset.
     */
    public String getString(String key) {
        return sUserAccountSp.getString(key, null);
    }

    /**
     * The same stored value under the names the login callers read it by.
     */
    public String getInfo(String key) {
        return getString(key);
    }

    public String getUserInfo(String key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String get(String key) {
        return getString(key);
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * A missing key reads as false here and as 0 in getInt, the same as a stored false or zero.
     */
    public boolean getBoolean(String key) {
        return sUserAccountSp.getBoolean(key, false);
    }

    public int getInt(String key) {
        return sUserAccountSp.getInt(key, 0);
    }

    /**
     * The three moved flags live in the same file as the account keys, so clearAll resets them as
     * well.
     */
    public void setCollectionMoved(boolean flag) {
        sUserAccountSp.edit().putBoolean("is_collection_moved", flag).apply();
    }

    public boolean isCollectionMoved() {
        return sUserAccountSp.getBoolean("is_collection_moved", false);
    }

    public void setSearchHistoryMoved(boolean flag) {
        sUserAccountSp.edit().putBoolean("is_search_history_moved", flag).apply();
    }

    public boolean isSearchHistoryMoved() {
        return sUserAccountSp.getBoolean("is_search_history_moved", false);
    }

    public void setReadingHistoryMoved(boolean flag) {
        sUserAccountSp.edit().putBoolean("is_reading_history_moved", flag).apply();
    }

    public boolean isReadingHistoryMoved() {
        return sUserAccountSp.getBoolean("is_reading_history_moved", false);
    }

    /**
     * Removes every key, which reads as logged out under isLoggedIn's rule and also resets the
     * moved flags.
     */
    public void clearAll() {
        sUserAccountSp.edit().clear().apply();
    }

    /**
     * Each editor starts with every field unset.
     */
    public UserInfoEditor newEditor() {
        return new UserInfoEditor();
    }

    /**
     * Check if user has logged in.
     */
    public static boolean checkLoggedIn(Context context) {
        // The context is ignored; this reads the shared instance.
        return getInstance().isLoggedIn();
    }

    /**
     * Collects profile fields through chained setters and stores nothing until save is called.
     */
    public static class UserInfoEditor {
        private String nickname, username, token, uid, loginChannel, thumbnails,
                bindPhoneNum, realNamePhoneNum, userTitle, userLevel, wemediaRole, wemediaId;
        /**
         * edit holds the value for "is_edit", and editFlagSet records whether that value should be
         * written at all.
         */
        private boolean edit, editFlagSet;

        private UserInfoEditor() {
        }

        public UserInfoEditor setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * Does not arm the write; "is_edit" is saved only if setLoginChannel is also called.
         */
        public UserInfoEditor setEdit(final boolean edit) {
            this.edit = edit;
            return this;
        }

        public UserInfoEditor setLoginChannel(String loginChannel) {
            this.loginChannel = loginChannel;
            // Setting any login channel, even an empty one, arms the "is_edit" write.
            editFlagSet = true;
            return this;
        }

        public UserInfoEditor setThumbnails(String thumbnails) {
            this.thumbnails = thumbnails;
            return this;
        }

        public UserInfoEditor setToken(String token) {
            this.token = token;
            return this;
        }

        public UserInfoEditor setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public UserInfoEditor setUsername(String username) {
            this.username = username;
            return this;
        }

        public UserInfoEditor setBindPhoneNum(String bindPhoneNum) {
            this.bindPhoneNum = bindPhoneNum;
            return this;
        }

        public UserInfoEditor setRealNamePhoneNum(String realNamePhoneNum) {
            this.realNamePhoneNum = realNamePhoneNum;
            return this;
        }

        public UserInfoEditor setUserTitle(String userTitle){
            this.userTitle = userTitle;
            return this;
        }

        public UserInfoEditor setUserLevel(String userLevel){
            this.userLevel = userLevel;
            return this;
        }

        public UserInfoEditor setWemediaRole(String wemediaRole) {
            this.wemediaRole = wemediaRole;
            return this;
        }

        public UserInfoEditor setWemediaId(String wemediaId) {
            this.wemediaId = wemediaId;
            return this;
        }

        /**
         * Writes only non-empty values, so save can add or overwrite keys but never clears one;
         * clearing needs clearAll. Each key is stored through its own apply call.
         */
        public void save() {
            if(!TextUtils.isEmpty(nickname)) {
                getInstance().saveString("nickname", nickname);
            }
            // Written even when edit is false, as long as setLoginChannel ran.
            if(editFlagSet) {
                getInstance().saveBoolean("is_edit", edit);
            }
            if(!TextUtils.isEmpty(loginChannel)) {
                getInstance().saveString("login_channel", loginChannel);
            }
            if(!TextUtils.isEmpty(username)) {
                getInstance().saveString("username", username);
            }
            if(!TextUtils.isEmpty(thumbnails)) {
                getInstance().saveString("thumbnails", thumbnails);
            }
            if(!TextUtils.isEmpty(token)) {
                getInstance().saveString("token", token);
            }
            if(!TextUtils.isEmpty(uid)) {
                getInstance().saveString("uid", uid);
            }
            if(!TextUtils.isEmpty(userTitle)){
                // userTitle and userLevel map to the lower-case keys "usertitle" and "userlevel",
                // the same keys UserSyncHelper writes after a sync.
                getInstance().saveString("usertitle", userTitle);
            }
            if(!TextUtils.isEmpty(userLevel)){
                getInstance().saveString("userlevel",userLevel);
            }
            if(!TextUtils.isEmpty(bindPhoneNum)) {
                getInstance().saveString("user_bind_phone_num", bindPhoneNum);
            }
            if(!TextUtils.isEmpty(realNamePhoneNum)) {
                getInstance().saveString("user_real_name_phone_num", realNamePhoneNum);
            }
            if(!TextUtils.isEmpty(wemediaRole)) {
                getInstance().saveString("user_wemedia_role", wemediaRole);
            }
            if(!TextUtils.isEmpty(wemediaId)) {
                getInstance().saveString("user_wemedia_id", wemediaId);
            }
        }
    }

}
