package unnamed;

/**
 * DeepLink 跳转. This version carries nothing that serves this protocol, so the node declines it.
 */
public class DeepLinkHandle extends LaunchHandle {
}
