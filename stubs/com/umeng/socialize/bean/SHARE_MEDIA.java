// Stand-in for outside code: UMeng's share platforms.
package com.umeng.socialize.bean;

/**
 * UMeng's enum has many more platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
