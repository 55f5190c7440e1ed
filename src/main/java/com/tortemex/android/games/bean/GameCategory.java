/*
 * A game centre category, with an id and a title, built from server JSON by fromJson and passed
 * between screens as a Parcelable, for example as the "GamesCategory" extra.
 */
package com.tortemex.android.games.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A category of the game centre. */
public class GameCategory implements Parcelable {
    public String id;
    public String title;

    public GameCategory() {
    }

    /**
     * Reads id and then title, the order writeToParcel writes them.
     */
    protected GameCategory(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    public static GameCategory fromJson(JSONObject json) {
        GameCategory category = new GameCategory();
        // optString gives an empty string for a missing key, so neither field is ever null after
        // fromJson.
        category.id = json.optString("id");
        category.title = json.optString("title");
        return category;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameCategory> CREATOR = new Creator<GameCategory>() {
        @Override
        public GameCategory createFromParcel(Parcel in) {
            return new GameCategory(in);
        }

        @Override
        public GameCategory[] newArray(int size) {
            return new GameCategory[size];
        }
    };
}
