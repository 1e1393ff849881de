package unnamed;

/**
 * 微信启动. This version carries nothing that serves this protocol, so the node declines it.
 */
public class WXLaunchHandle extends LaunchHandle {
}
