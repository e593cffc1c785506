// Stand-in for the Facebook SDK's sharing (see widget.ShareDialog): a share's result.
package com.facebook.share;

public interface Sharer {
    final class Result {}
}
