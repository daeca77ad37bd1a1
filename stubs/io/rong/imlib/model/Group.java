// Stand-in for RongCloud's SDK: a group's name and portrait.
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    private final String id, name;
    private final Uri portraitUri;
    private String extra;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    /**
     * Always null in this stub, since nothing sets extra; the SDK's Group can carry one.
     */
    public String getExtra() {
        return extra;
    }
}
