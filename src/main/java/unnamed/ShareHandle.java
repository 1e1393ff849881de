package unnamed;

/**
 * 分享. This version carries nothing that serves this protocol, so the node declines it.
 */
public class ShareHandle extends LaunchHandle {
}
