package com.dravenor.kudroneThieye.bean.local;

import java.io.Serializable;

/**
 * A photo or video, on the phone (path is the local file) or on the drone's TF card (path is the
 * file's path on the card, e.g. "/PHOTO/IMG_1.jpg").
 */
public class AlbumFile implements Serializable {
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;

    private final String path;
    private final int type;
    private final boolean onTFCard;

    public AlbumFile(String path, int type, boolean onTFCard) {
        this.path = path;
        this.type = type;
        this.onTFCard = onTFCard;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public int getType() {
        return type;
    }

    public boolean isOnTFCard() {
        return onTFCard;
    }
}
