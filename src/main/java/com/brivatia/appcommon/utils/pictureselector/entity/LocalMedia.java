package com.brivatia.appcommon.utils.pictureselector.entity;

/**
 * One picture or video on the device.
 */
public class LocalMedia {

    private String path;
    /**
     * 时长（毫秒），图片为 0
     */
    private long duration;
    /**
     * PictureMimeType code: 1 image, 2 video.
     */
    private int mimeType;
    /**
     * MediaStore media type of the file (MEDIA_TYPE_IMAGE 1, MEDIA_TYPE_VIDEO 3).
     */
    private int mediaType;
    private boolean checked;

    public LocalMedia(String path, long duration, int mimeType, int mediaType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.mediaType = mediaType;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public int getMimeType() {
        return mimeType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
