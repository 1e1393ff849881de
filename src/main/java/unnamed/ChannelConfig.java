/*
 * Reads the activity channel stored for this install and treats a channel that is null or empty,
 * as judged by TextUtils.isEmpty, as a natural install.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.business.channel.ActivityChannelUtil;

/**
 * 活动渠道：the server's channel for this install; none means a natural install
 */
public class ChannelConfig {

    public static String getActivityChannel() {
        return ActivityChannelUtil.getActivityChannel(Utils.getApp());
    }

    public static boolean isNatural() {
        return TextUtils.isEmpty(getActivityChannel());
    }
}
