package unnamed;

/**
 * 续看广告. This version carries nothing that serves this protocol, so the node declines it.
 */
public class RenewalAdHandle extends LaunchHandle {
}
