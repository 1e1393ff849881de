package unnamed;

/**
 * 每日签到弹窗. This version carries nothing that serves this protocol, so the node declines it.
 */
public class ShowDailySignInHandle extends LaunchHandle {
}
