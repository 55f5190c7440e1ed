/*
 * Holds a bind or unbind reply: a string code, a message and a list of login infos. The nested
 * classes hold named constants that callers compare against getCode.
 */
package com.tortemex.news2.usercenter.bean;

import android.text.TextUtils;

import com.tortemex.news2.bean.UserLoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserBindResponse implements Serializable {
    private static final long serialVersionUID = 4024722124873593692L;
    /**
     * 响应码
     */
    private String code;
    /**
     * 响应信息
     */
    private String msg;
    /**
     * 绑定返回值数据
     */
    private ArrayList<UserLoginInfo> data;

    public int getCode() {
        // The trimmed code string is parsed, so " 201 " gives 201 and a null or empty code gives
        // -1; non-numeric text throws NumberFormatException.
        return !TextUtils.isEmpty(code) ? Integer.parseInt(code.trim()): -1;
    }



    public List<UserLoginInfo> getData(){
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     *绑定状态常量
     */
    public static class BindState{
        /** 绑定成功 */
        public static final int BIND_SUCCESS = 200;
        /** 解除绑定成功 */
        public static final int UNBIND_SUCCESS = 200;
        /** 选择保留哪个账户 */
        public static final int USER_CHOOSE = 201;
        /** 同一媒体绑定 */
        public static final int SAME_CHANNEL_ERROR = 2303;
        /** 第三方账号已经被其他账号绑定过 */
        public static final int ACCOUNT_BINDED_BY_OTHER_PHONE = 2304;
        /** 重复绑定,即该账户已经和某个第三方用户绑定过 */
        public static final int REPEAT_BIND = 2306;
        /** 未绑定主账户 */
        public static final int MAIN_ACCOUNT_UNBINDED = 2308;
        /** 该账户不允许解绑 */
        public static final int PARENT_ACCOUNT_NOT_ALLOWED_UNBIND = 2402;

    }


    /**
     * A separate constant set for SMS replies, whose success value equals the bind success value
     * of 200.
     */
    public static class SmsState{
        public static final int RECEIVER_SUCCESS = 200;	// 接口数据成功返回
    }


    @Override
    public String toString() {
        // The data list is left out, so only code and msg appear when the reply is printed.
        return "UserBindResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
