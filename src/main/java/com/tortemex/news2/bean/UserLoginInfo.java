/*
 * A serializable record of a logged-in user's account data. Most fields are snake_case Strings
 * returned exactly as stored. The two wemedia getters turn null into an empty string, so callers
 * can use them without a null check. Two getters, getJumpUrl and getShowMessage, carry names that
 * differ from their fields and setters. Those names matter to any code that maps properties by
 * accessor name.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.usercenter.bean.CreditBean;

import java.io.Serializable;

public class UserLoginInfo implements Serializable{

	/**
	 * Keep this value unchanged so that serialized copies stay readable. A different ID makes
	 * deserialization throw InvalidClassException.
	 */
	private static final long serialVersionUID = 3682414055958404362L;
	private String guid;
	private String username;
	private String type;
	private String createtime;
	private String updatetime;
	/**
	 * Times and counts are held as raw strings. Callers must parse them, and parsing can fail on
	 * null or malformed text.
	 */
	private String last_login;
	private String login_count;
	
	private String status;
	private String nickname;
	private String userimg;
	private String phone;
    private String token;
    private String wemedia_role;
	private String wemedia_id;
	private String jump_url;
	private String show_msg;

	// 1: 已设置昵称 0:设置昵称失败.
	private int nicknameStatus;
	private UserMoney money;
	private CreditBean credit;

	/**
	 * Returns "" instead of null. For example, if the role was never set, callers get an empty
	 * string, and isEmpty() works without a null check.
	 */
	public String getWemedia_role() {
		return wemedia_role == null ? "" : wemedia_role;
	}

	public void setWemedia_role(final String wemedia_role) {
		this.wemedia_role = wemedia_role;
	}

	public String getWemedia_id() {
		return wemedia_id == null ? "" : wemedia_id;
	}

	public void setWemedia_id(final String wemedia_id) {
		this.wemedia_id = wemedia_id;
	}

	public void setToken(final String token) {
        this.token = token;
    }

	public void setGuid(final String guid) {
		this.guid = guid;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setCreatetime(final String createtime) {
		this.createtime = createtime;
	}

	public void setUpdatetime(final String updatetime) {
		this.updatetime = updatetime;
	}

	public void setLast_login(final String last_login) {
		this.last_login = last_login;
	}

	public void setLogin_count(final String login_count) {
		this.login_count = login_count;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public void setNickname(final String nickname) {
		this.nickname = nickname;
	}

	public void setUserimg(final String userimg) {
		this.userimg = userimg;
	}

	public void setPhone(final String phone) {
		this.phone = phone;
	}
	
	public void setJump_url(final String jump_url) {
		this.jump_url = jump_url;
	}
	public void setShow_msg(final String show_msg) {
		this.show_msg = show_msg;
	}
	/**
	 * nicknameStatus is a primitive int whose default is 0. An object whose status was never set
	 * therefore reads the same as the 0 case described on the field.
	 */
	public void setNicknameStatus(int nicknameStatus) {
		this.nicknameStatus = nicknameStatus;
	}

	public void setoney(final UserMoney money) {
		this.money = money;
	}

	public CreditBean getCredit() {
		return credit;
	}

	public void setCredit(final CreditBean credit) {
		this.credit = credit;
	}

	public String getGuid() {
		return guid;
	}

	public String getUsername() {
		return username;
	}

	public String getType() {
		return type;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getLast_login() {
		return last_login;
	}

	public String getLogin_count() {
		return login_count;
	}

	public String getStatus() {
		return status;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserimg() {
		return userimg;
	}

	public String getPhone() {
		return phone;
	}

    public String getToken() {
        return token;
    }
	public int getNicknameStatus() {
		return nicknameStatus;
	}
	/**
	 * The getter name does not match the field jump_url or its setter setJump_url. The value is
	 * returned as stored, so it can be null.
	 */
	public String getJumpUrl() {
		return jump_url;
	}
	public String getShowMessage() {
		return show_msg;
	}

	/**
	 * UserMoney is a non-static inner class with a private constructor, so only code inside
	 * UserLoginInfo can call it directly. The balance is kept as a String.
	 */
	class UserMoney implements Serializable {
		String balance;

		private UserMoney() {}
	}

}
