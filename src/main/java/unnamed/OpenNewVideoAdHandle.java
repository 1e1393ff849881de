package unnamed;

/**
 * 打开新视频广告. This version carries nothing that serves this protocol, so the node declines it.
 */
public class OpenNewVideoAdHandle extends LaunchHandle {
}
