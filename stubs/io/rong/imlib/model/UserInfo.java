// Stand-in for RongCloud's SDK: a user's name and portrait, with the current user's remark (alias) for them.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    private final String userId;
    /**
     * These have no setters in this stub, so they keep their constructor values; RongCloud's
     * UserInfo has setName and setPortraitUri.
     */
    private String name, alias;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeParcelable(portraitUri, flags);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            String id = in.readString(), name = in.readString(), alias = in.readString();
            UserInfo u = new UserInfo(id, name, in.readParcelable(Uri.class.getClassLoader()));
            u.alias = alias;
            return u;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
