/*
 * Carries one game's download between components as a Parcelable: its ids, package, source URL,
 * local path, status code and sizes, plus a map of running extras. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order.
 */
package com.tortemex.android.games.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A game's download. status: 100 waiting, 101 downloading, 102 downloaded, 103 downloaded and not
 * installed, 104 installed, 105 paused, 106 failed, 107 deleted.
 */
public class DownloadRecord implements Parcelable {
    public static final int STATUS_WAITING = 100;
    public static final int STATUS_DOWNLOADING = 101;
    public static final int STATUS_DOWNLOADED = 102;
    public static final int STATUS_NOT_INSTALLED = 103;
    public static final int STATUS_INSTALLED = 104;
    public static final int STATUS_PAUSED = 105;
    public static final int STATUS_FAILED = 106;
    public static final int STATUS_DELETED = 107;

    public int id;
    public String gameId;
    public String name;
    public String packageName;
    public String url;
    public String path;
    /**
     * A new record starts as waiting (100).
     */
    public int status = STATUS_WAITING;
    public long totalSize;
    public long downloadedSize;
    /** Running values, such as "speed" while downloading; not stored. */
    public HashMap<String, String> extras = new HashMap<String, String>();

    public DownloadRecord() {
    }

    @SuppressWarnings("unchecked")
    protected DownloadRecord(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; changing one side
        // without the other misreads every later field.
        id = in.readInt();
        gameId = in.readString();
        name = in.readString();
        packageName = in.readString();
        url = in.readString();
        path = in.readString();
        status = in.readInt();
        totalSize = in.readLong();
        downloadedSize = in.readLong();
        // The map travels as a Serializable, so it comes back as a HashMap of strings, and a null
        // map stays null.
        extras = (HashMap<String, String>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(gameId);
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeInt(status);
        dest.writeLong(totalSize);
        dest.writeLong(downloadedSize);
        dest.writeSerializable(extras);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no special contents to flag.
        return 0;
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR to rebuild records, for example from
     * an Intent extra.
     */
    public static final Creator<DownloadRecord> CREATOR = new Creator<DownloadRecord>() {
        @Override
        public DownloadRecord createFromParcel(Parcel in) {
            return new DownloadRecord(in);
        }

        @Override
        public DownloadRecord[] newArray(int size) {
            return new DownloadRecord[size];
        }
    };
}
