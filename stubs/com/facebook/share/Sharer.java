// Stand-in for the Facebook SDK's sharing (see widget.ShareDialog): a share's result, the post made.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
