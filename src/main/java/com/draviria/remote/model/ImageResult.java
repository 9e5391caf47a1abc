package com.draviria.remote.model;

/**
 * One image found by a web image search.
 */
public class ImageResult {

    private String imageUrl;
    private String thumbnailUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return imageUrl;
    }
}
