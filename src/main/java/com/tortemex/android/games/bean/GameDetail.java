/*
 * Holds one game's fields, parsed from a server JSON object by fromJson and passed between
 * components as a Parcelable. fromJson fills every field except iconPath and downloadRecord, and
 * it derives requestCode from the game id. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order, so any new field has to be added to both at the same place.
 */
package com.tortemex.android.games.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A game as the game centre lists and shows it, with its download if there is one. */
public class GameDetail implements Parcelable {
    public String gameId;
    public String name;
    public String category;
    public String size;
    public float rating;
    public String description;
    public String iconUrl;
    public String iconPath;
    /** Screenshot urls separated by '|'. */
    public String screenshotUrls;
    public String packageName;
    public String downloadUrl;
    public String gift;
    /**
     * Set by fromJson from the game id and always in 0..9999; two different ids can end up with
     * the same code.
     */
    public int requestCode;
    public DownloadRecord downloadRecord;

    public GameDetail() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field out of place would
     * shift every value read after it.
     */
    protected GameDetail(Parcel in) {
        gameId = in.readString();
        name = in.readString();
        category = in.readString();
        size = in.readString();
        rating = in.readFloat();
        description = in.readString();
        iconUrl = in.readString();
        iconPath = in.readString();
        screenshotUrls = in.readString();
        packageName = in.readString();
        downloadUrl = in.readString();
        gift = in.readString();
        requestCode = in.readInt();
        downloadRecord = in.readParcelable(DownloadRecord.class.getClassLoader());
    }

    /**
     * optString returns an empty string for a missing key, so the string fields are never null
     * after this. A missing rating becomes 0.
     */
    public static GameDetail fromJson(JSONObject json) {
        GameDetail detail = new GameDetail();
        detail.gameId = json.optString("id");
        detail.name = json.optString("name");
        detail.category = json.optString("category");
        detail.size = json.optString("size");
        detail.rating = (float) json.optDouble("rating", 0);
        detail.description = json.optString("description");
        detail.iconUrl = json.optString("icon_url");
        detail.screenshotUrls = json.optString("screenshot_urls");
        detail.packageName = json.optString("package_name");
        detail.downloadUrl = json.optString("download_url");
        detail.gift = json.optString("gift");
        // Taking the remainder first keeps the value in -9999..9999, which Math.abs can always
        // make positive. For example, a hash of -123456 gives -3456, then 3456.
        detail.requestCode = Math.abs(detail.gameId.hashCode() % 10000);
        return detail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(size);
        dest.writeFloat(rating);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(iconPath);
        dest.writeString(screenshotUrls);
        dest.writeString(packageName);
        dest.writeString(downloadUrl);
        dest.writeString(gift);
        dest.writeInt(requestCode);
        // downloadRecord may be null; writeParcelable writes a null marker that readParcelable
        // turns back into null.
        dest.writeParcelable(downloadRecord, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameDetail> CREATOR = new Creator<GameDetail>() {
        @Override
        public GameDetail createFromParcel(Parcel in) {
            return new GameDetail(in);
        }

        @Override
        public GameDetail[] newArray(int size) {
            return new GameDetail[size];
        }
    };
}
