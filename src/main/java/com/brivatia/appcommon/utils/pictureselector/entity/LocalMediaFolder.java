/*
 * Groups the media from one album directory. It keeps the album's display name, its absolute path,
 * the path of its cover item, the item count and the list of items. The count is a separate field
 * and is not derived from the list; LocalMediaLoader sets it after every add.
 */
package com.brivatia.appcommon.utils.pictureselector.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：一个目录下的图片或视频
 */
public class LocalMediaFolder {

    private String name;
    private String path;
    private String firstImagePath;
    /**
     * Kept in step with images.size() only by whoever fills the list; adding to getImages() alone
     * leaves it stale.
     */
    private int imageNum;
    /**
     * The select type the folder was loaded for: 1 pictures, 2 videos.
     */
    private int type;
    /**
     * Starts as an empty list so that items can be added through getImages() without calling
     * setImages first.
     */
    private List<LocalMedia> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }

    /**
     * The same list as getImages.
     */
    public List<LocalMedia> getMediaList() {
        // Returns the same list object as getImages, so any change through either getter is seen
        // by both.
        return images;
    }
}
