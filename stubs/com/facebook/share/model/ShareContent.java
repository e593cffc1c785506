// Stand-in for the Facebook SDK's sharing (see widget.ShareDialog): what a post shares.
package com.facebook.share.model;

public abstract class ShareContent {
}
