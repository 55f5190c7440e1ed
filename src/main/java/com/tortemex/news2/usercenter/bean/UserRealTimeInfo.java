/*
 * Wraps a response made of a String code and a UserData payload, and flattens its nested structure
 * into single-call accessors. Each accessor walks data, then user_info, then credit, money or
 * skin, falling back at the first null. Two conventions coexist. The getRealTime methods return
 * trimmed text or an empty string (or 0 for income), while getFansNum, getNickName and the other
 * plain getters return the raw value, or null when data or user_info is missing. Sign-in state,
 * popup and the short medal list sit directly under data rather than under user_info. UserCredit
 * and UserMoney have no accessors, so the outer methods read their fields directly.
 */
package com.tortemex.news2.usercenter.bean;

import android.text.TextUtils;

import com.tortemex.news2.bean.Medals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserRealTimeInfo implements Serializable{
	private static final long serialVersionUID = -8610360647772860465L;
	/**
	 * code is kept as a String and no accessor here checks it. A response with null data simply
	 * makes every accessor return its fallback.
	 */
	private String code;
	private UserData data;

	public String getRealTimeNickName() {
		// TextUtils.isEmpty treats both null and a zero-length string as empty. A whitespace-only
		// nickname passes the check but trims to an empty string, giving the same result as the
		// fallback.
		if (null != data && null != data.user_info && !TextUtils.isEmpty(data.user_info.nickname)) {
			return data.user_info.nickname.trim();
		}
		return "";
	}

	public String getRealTimeCoin() {
		// The coin value comes from credit.point, trimmed; for a point of " 120 " the method
		// returns "120".
		if (null != data && null != data.user_info && null != data.user_info.credit && !TextUtils.isEmpty(data.user_info.credit.point)) {
			return data.user_info.credit.point.trim();
		}
		return "";
	}

	public String getRealTimeLevel() {
		if (null != data && null != data.user_info && null != data.user_info.credit && !TextUtils.isEmpty(data.user_info.credit.lev)) {
			return data.user_info.credit.lev.trim();
		}
		return "";
	}

	public String getRealTimeTitle() {
		if (null != data && null != data.user_info && null != data.user_info.credit) {
			// title_2 wins over title_1 whenever it is non-empty. For title_2 "" and title_1 "
			// Reader " the result is "Reader". A title_2 of a single space, however, is non-empty,
			// trims to "", and title_1 is not consulted.
			if (!TextUtils.isEmpty(data.user_info.credit.title_2)) {
				return data.user_info.credit.title_2.trim();
			}
			if (!TextUtils.isEmpty(data.user_info.credit.title_1)) {
				return data.user_info.credit.title_1.trim();
			}
		}
		return "";
	}

	public String getRealTimeExpValue() {
		if (null != data && null != data.user_info && null != data.user_info.credit && !TextUtils.isEmpty(data.user_info.credit.exp)) {
			return data.user_info.credit.exp.trim();
		}
		return "";
	}

	/**
	 * Returns income as stored; total_income is never read by any accessor. A missing money block
	 * gives 0, the same value as a real zero income.
	 */
	public int getRealTimeMoneyIncome() {
		if (null != data && null != data.user_info && null != data.user_info.money) {
			return data.user_info.money.income;
		}
		return 0;
	}

	public int getSignInDays() {
		// The null check goes through getSigin_info while the value is read from the signin_info
		// field directly. Both refer to the same object.
		if(null != data && null != data.getSigin_info()) {
			return data.signin_info.getSignin_days();
		}else {
			return 0;
		}
	}

	/**
	 * With no sign-in block, the user is reported as not signed in today.
	 */
	public boolean isSignIn () {
		if(null != data && null != data.getSigin_info()) {
			return data.signin_info.isSignin_today();
		}else {
			return false;
		}
	}
	/**
	 * 获取粉丝数量
	 * @return
	 */
	public String getFansNum(){
	    // Unlike the getRealTime methods, this getter and the ones after it return null, not an
	    // empty string, when data or user_info is absent. They also pass the stored value through
	    // untrimmed.
	    if(null != data && null != data.getUser_info()) {
	        return data.getUser_info().getFans_num();
        }else {
	        return null;
        }
    }

	/**
	 * 获取新鲜事数量
	 * @return
	 */
	public String getFreshNewsNum(){
		if(null != data && null != data.getUser_info()) {
			return data.getUser_info().getFeeds_num();
		}else {
			return null;
		}
	}

	/**
	 * 获取关注数量
	 * @return
	 */
	public String getFollowNum(){
		if(null != data && null != data.getUser_info()) {
			return data.getUser_info().getFollow_num();
		}else {
			return null;
		}
	}

	/**
	 * 获取年龄，地址，职业
	 * @return
	 */
	public String getDescription(){
		if(null != data && null != data.getUser_info()) {
			// Joins age, location and profession with single spaces, in that order. For "30",
			// "Lyon" and "teacher" the result is "30 Lyon teacher"; no part is trimmed or skipped.
			return data.getUser_info().getUser_age() + " " + data.getUser_info().getLocation() + " " + data.getUser_info().getProfession();
		}else {
			return null;
		}
	}

	/**
	 * 获取用户签名
	 * @return
	 */
	public String getIntroduction(){
		if(null != data && null != data.getUser_info()) {
			return data.getUser_info().getIntroduction();
		}else {
			return null;
		}
	}

	/**
	 * 获取用户昵称
	 * @return
	 */
	public String getNickName(){
		if(null != data && null != data.getUser_info()) {
			return data.getUser_info().getNickname();
		}else {
			return null;
		}
	}

	/**
	 * 获取用户皮肤
	 * @return
	 */
	public UserSkin getUserSkin(){
		// Returns the stored UserSkin object itself, so changes made through it alter this info.
		if(null != data && null != data.getUser_info() && null != data.getUser_info().getSkin()) {
			return data.getUser_info().getSkin();
		}else {
			return null;
		}
	}

	public Popup getPopupInfo(){
		// The popup sits directly under data, so it is available even when user_info is null.
		if(null != data) {
			return data.getPopup();
		}
		return null;
	}

	/**
	 * 获取用户头像链接
	 * @return
	 */
	public String getHeadImg(){
		if(null != data && null != data.getUser_info()) {
			return data.getUser_info().getUserimg();
		}else {
			return null;
		}
	}

	/**
	 * 升级页URL
	 * @return
	 */
	public String getJump_url_levels(){
		if(null != data && null != data.getUser_info()) {
			// The levels URL can come back null. The medals URL below instead falls back to an
			// empty string inside UserInfo, as long as user_info exists.
			return data.getUser_info().getJump_url_levels();
		}else {
			return null;
		}
	}

	/**
	 * 奖章页URL
	 * @return
	 */
	public String getJump_url_medals(){
		if(null != data && null != data.getUser_info()) {
			return data.getUser_info().getJump_url_medals();
		}else {
			return null;
		}
	}

	/**
	 * 获取奖章列表
	 * @return
	 */
	public List<Medals> getMedals() {
		if(null != data && null != data.getUser_info()) {
			// UserInfo.getMedals replaces a missing list with an empty one. So null comes back
			// only when data or user_info is absent.
			return data.getUser_info().getMedals();
		}else {
			return null;
		}
	}


	/**
	 * 获取我的页奖章列表
	 * @return
	 */
	public List<Medals> getMedalsLite() {
		// getMedals_lite replaces null with an empty list, so this method returns null only when
		// data itself is null.
		if(null != data && null != data.getMedals_lite()) {
			return data.getMedals_lite();
		}else {
			return null;
		}
	}

	/**
	 * UserData is package-private with a private constructor, so only code inside UserRealTimeInfo
	 * can create one with new.
	 */
	class UserData implements Serializable {
		private static final long serialVersionUID = 1L;

		private UserInfo user_info;
		private SignIn signin_info;
		private Popup popup;
		private List<Medals> medals_lite;

		private UserData() {}

		public void setSignin_info(SignIn signin_info) {
			this.signin_info = signin_info;
		}

		/**
		 * The getter is spelled getSigin_info while the setter and field use signin, so callers
		 * must use this exact name.
		 */
		public SignIn getSigin_info() {
			return signin_info;
		}

		public UserInfo getUser_info() {
			return user_info;
		}

		public Popup getPopup() {
			return popup;
		}

		public void setPopup(Popup popup) {
			this.popup = popup;
		}

		public List<Medals> getMedals_lite() {
			// A missing medals_lite becomes a new empty list that is not stored, so additions to
			// it are lost.
			if(medals_lite == null){
				return new ArrayList<>();
			}
			return medals_lite;
		}

		public void setMedals_lite(List<Medals> medals_lite) {
			this.medals_lite = medals_lite;
		}
	}

	/**
	 * UserMoney has no accessors. getRealTimeMoneyIncome reads income directly, which Java allows
	 * because the class is nested in UserRealTimeInfo.
	 */
	class UserMoney implements Serializable {
		private static final long serialVersionUID = -6217423644666366389L;

		private int income;
		private int total_income;

		private UserMoney() {}
	}

	/**
	 * When its fields are never set, SignIn reports zero days and not signed in today.
	 */
	class SignIn implements Serializable{
		private static final long serialVersionUID = 5475220076441046845L;

		private int signin_days;
		private boolean signin_today;

		private SignIn() {}

		public int getSignin_days() {
			return signin_days;
		}
		public void setSignin_days(int signin_days) {
			this.signin_days = signin_days;
		}
		public boolean isSignin_today() {
			return signin_today;
		}
		public void setSignin_today(boolean signin_today) {
			this.signin_today = signin_today;
		}
	}

	/**
	 * UserInfo gathers the profile text, the counters stored as Strings, and the credit, money and
	 * skin blocks that the outer accessors descend into.
	 */
	class UserInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * userimg 用户头像
		 * nickname 用户名
		 * user_age 年龄
		 * location 定位
		 * profession 职业
		 * introduction 个人简介
		 * feeds_num 新鲜事数量
		 * follow_num 关注数量
		 * fans_num 粉丝数量
		 */

		private String user_age;
		private String location;
		private String profession;
		private String introduction;
		private String nickname;
		private String userimg;
		/**
		 * The counters are Strings and the outer getters hand them on unparsed. Callers converting
		 * them to numbers must handle null and non-numeric text.
		 */
		private String fans_num;
		private String follow_num;
		private String feeds_num;
		private UserCredit credit;
		private UserMoney money;
		private UserSkin skin;
		private String jump_url_medals;
		private String jump_url_levels;
		private String jump_url_sign;//龙头签到地址
		//龙头签到奖章
		private List<Medals> medals;

		private UserInfo() {}

		public String getJump_url_sign() {
			return jump_url_sign;
		}

		public void setJump_url_sign(String jump_url_sign) {
			this.jump_url_sign = jump_url_sign;
		}

		public String getJump_url_levels() {
			return jump_url_levels;
		}

		public void setJump_url_levels(String jump_url_levels) {
			this.jump_url_levels = jump_url_levels;
		}

		public String getUserimg() {
			return userimg;
		}
		public void setUserimg(String userimg) {
			this.userimg = userimg;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getUser_age() {
			return user_age;
		}

		public void setUser_age(String user_age) {
			this.user_age = user_age;
		}

		public String getIntroduction() {
			return introduction;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getProfession() {
			return profession;
		}

		public void setProfession(String profession) {
			this.profession = profession;
		}

		public String getFeeds_num() {
			return feeds_num;
		}

		public void setFeeds_num(String feeds_num) {
			this.feeds_num = feeds_num;
		}

		public String getFollow_num() {
			return follow_num;
		}

		public void setFollow_num(String follow_num) {
			this.follow_num = follow_num;
		}

		public String getFans_num() {
			return fans_num;
		}

		public void setFans_num(String fans_num) {
			this.fans_num = fans_num;
		}

		public UserSkin getSkin() {
			return skin;
		}

		public void setSkin(UserSkin skin) {
			this.skin = skin;
		}

		public String getJump_url_medals() {
			// A null medals URL becomes an empty string here. The levels and sign URLs have no
			// such fallback.
			if (jump_url_medals == null) {
				return "";
			}
			return jump_url_medals;
		}

		public void setJump_url_medals(String jump_url_medals) {
			this.jump_url_medals = jump_url_medals;
		}

		public List<Medals> getMedals() {
			// Uses the same fallback as medals_lite: a fresh empty list that is not stored.
			if (medals == null) {
				return new ArrayList<>();
			}
			return medals;
		}

		public void setMedals(List<Medals> medals) {
			this.medals = medals;
		}
	}

	/**
	 * UserCredit has no accessors. The getRealTime methods read title_1, title_2, lev, exp and
	 * point directly, trimming each one.
	 */
	class UserCredit implements Serializable {
		private static final long serialVersionUID = 1L;

		private String title_1;
		private String title_2;
		private String lev;
		private String exp;
		private String point;

		private UserCredit() {}
	}

	/**
	 * Popup is a public inner class so that getPopupInfo can hand it out. All six fields are
	 * Strings returned exactly as stored.
	 */
	public class Popup implements Serializable{
		/**
		 * "type":"1",//类型:1是签到弹窗 2是音频VIP提示
		 * "prize":"0",//奖励类型:0幸运锦鲤，1金币，2VIP天数
		 * "msg":"恭喜获得20金币，开心一下",
		 * "msg_sub":""
		 */
		private String type;
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}

		private String prize;

		public String getPrize() {
			return prize;
		}
		public void setPrize(String prize) {
			this.prize = prize;
		}

		private String msg;
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}

		private String msg_sub;
		public String getMsg_sub() {
			return msg_sub;
		}
		public void setMsg_sub(String msg_sub) {
			this.msg_sub = msg_sub;
		}

		private String img;
		public String getImg() {
			return img;
		}
		public void setImg(String img) {
			this.img = img;
		}

		private String jump_url;
		public String getJump_url() {
			return jump_url;
		}
		public void setJump_url(String jump_url) {
			this.jump_url = jump_url;
		}
	}

	public class UserSkin implements Serializable {

		/**
		 * id is public and also has accessors, so it can be changed either way.
		 */
		public String id;
		private String encrypt_val;
		private String name;
		private String download_url;

		@Override
		public String toString() {
			// toString lists all four fields, encrypt_val included. Java string concatenation
			// prints any null field as the text null.
			return "UserSkin{" +
					"id='" + id + '\'' +
					", encrypt_val='" + encrypt_val + '\'' +
					", name='" + name + '\'' +
					", download_url='" + download_url + '\'' +
					'}';
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getEncrypt_val() {
			return encrypt_val;
		}

		public void setEncrypt_val(String encrypt_val) {
			this.encrypt_val = encrypt_val;
		}

		public String getDownload_url() {
			return download_url;
		}

		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}
	}
}
