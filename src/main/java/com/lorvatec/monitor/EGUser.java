/*
 * Holds the profile of one user account as strings and carries it across process boundaries
 * through Android's Parcel mechanism. Instances are normally made through the nested Builder,
 * which starts from a user id and fills the other fields. Each Builder setter skips a value that
 * fails its check, while the public no-argument constructor and the plain setters assign with no
 * checks at all. Every field starts as an empty string except sex, which starts as "-1", so an
 * unset field reads back as that default rather than null.
 */
package com.lorvatec.monitor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户帐号对象
 */
public class EGUser implements Parcelable {

	String userId = "";
	String userProvider = "";
	String email = "";
	String phoneNumber = "";
	String sex = "-1";
	String birthday = "";
	String qq = "";
	String wechatId = "";
	String weiboId = "";
	String userPropertyDictionary = "";
	String userName = "";

	public EGUser() {
	}

	/**
	 * Used only by Builder; the id passed here is stored as given, with none of the checks the
	 * Builder setters apply.
	 */
	private EGUser(String userId) {
		this.userId = userId;
	}

	public static final Creator<EGUser> CREATOR = new Creator<EGUser>() {
		@Override
		public EGUser createFromParcel(Parcel in) {
			return new EGUser(in);
		}

		@Override
		public EGUser[] newArray(int size) {
			return new EGUser[size];
		}
	};

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, which differs from the
	 * declaration order because userName comes second; changing either list without the other
	 * shifts every later value into the wrong field.
	 */
	protected EGUser(Parcel in) {
		userId = in.readString();
		userName = in.readString();
		userProvider = in.readString();
		email = in.readString();
		phoneNumber = in.readString();
		sex = in.readString();
		birthday = in.readString();
		qq = in.readString();
		wechatId = in.readString();
		weiboId = in.readString();
		userPropertyDictionary = in.readString();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserProvider() {
		return userProvider;
	}

	public void setUserProvider(String userProvider) {
		this.userProvider = userProvider;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getQQ() {
		return qq;
	}

	public void setQQ(String qq) {
		this.qq = qq;
	}

	public String getWechatId() {
		return wechatId;
	}

	public void setWechatId(String wechatId) {
		this.wechatId = wechatId;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	public String getUserPropertyDictionary() {
		return userPropertyDictionary;
	}

	public void setUserPropertyDictionary(String userPropertyDictionary) {
		this.userPropertyDictionary = userPropertyDictionary;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns Object's default form of class name and hash, so logging a user shows none of its
	 * field values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(userProvider);
		dest.writeString(email);
		dest.writeString(phoneNumber);
		dest.writeString(sex);
		dest.writeString(birthday);
		dest.writeString(qq);
		dest.writeString(wechatId);
		dest.writeString(weiboId);
		dest.writeString(userPropertyDictionary);
	}

	/**
	 * Wraps a single EGUser created in the constructor, and every setter writes straight into that
	 * instance. build hands back the same object each time, so setter calls made after build still
	 * change a user that was already returned.
	 */
	@NBSInstrumented
	public static class Builder {

		EGUser user = null;

		public Builder(String userId) {
			user = new EGUser(userId);
		}

		/**
		 * Accepts a value only if it is non-null, non-empty and at most 254 characters. For
		 * example, a 255-character email fails the length test and is logged, and the setter
		 * returns without touching the field, so the previous value or default stays.
		 */
		private boolean isValidParam(String param) {
			if (TextUtils.isEmpty(param)) {
				Logger.log(Constants.TAG, "EGUser参数不可以传空");
				return false;
			} else if (param.length() >= 255) {
				Logger.log(Constants.TAG, "EGUser参数长度不可超过255");
				return false;
			}
			return true;
		}

		public EGUser build() {
			return user;
		}

		public Builder setUserName(String name) {
			if (!isValidParam(name)) {
				return this;
			}
			user.userName = name;
			return this;
		}

		public Builder setUserProvider(String userProvider) {
			if (!isValidParam(userProvider)) {
				return this;
			}
			user.userProvider = userProvider;
			return this;
		}

		public Builder setEmail(String email) {
			if (!isValidParam(email)) {
				return this;
			}
			user.email = email;
			return this;
		}

		public Builder setPhoneNumber(String phoneNumber) {
			if (!isValidParam(phoneNumber)) {
				return this;
			}
			user.phoneNumber = phoneNumber;
			return this;
		}

		public Builder setSex(String sex) {
			if (!isValidParam(sex)) {
				return this;
			}
			user.sex = sex;
			return this;
		}

		public Builder setBirthday(String birthday) {
			if (!isValidParam(birthday)) {
				return this;
			}
			user.birthday = birthday;
			return this;
		}

		public Builder setQQ(String qq) {
			if (!isValidParam(qq)) {
				return this;
			}
			user.qq = qq;
			return this;
		}

		public Builder setWechatId(String wechatId) {
			if (!isValidParam(wechatId)) {
				return this;
			}
			user.wechatId = wechatId;
			return this;
		}

		public Builder setWeiBoId(String weiBoId) {
			if (!isValidParam(weiBoId)) {
				return this;
			}
			user.weiboId = weiBoId;
			return this;
		}

		public Builder setUserPropertyDictionary(String configString) {
			if (!isValidParam(configString)) {
				return this;
			}
			user.userPropertyDictionary = configString;
			return this;
		}

		/**
		 * Unlike the string overload, this skips isValidParam, so the stored JSON has no length
		 * limit. The map is first passed to ParamChecker.checkMap, then wrapped in a JSONObject
		 * whose string form is stored.
		 */
		public Builder setUserPropertyDictionary(Map<String, Object> configParams) {
				ParamChecker.checkMap(configParams);
				JSONObject jsonObject = new JSONObject(configParams);
				user.userPropertyDictionary = NBSJSONObjectInstrumentation.toString(jsonObject);
			return this;
		}
	}
}
