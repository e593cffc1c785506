// Stand-in for the Facebook SDK's sharing (see widget.ShareDialog): a post of photos.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder collects photos in order, and build passes its own list on.
 */
public final class SharePhotoContent extends ShareContent {
    final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        photos = builder.photos;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
