package unnamed;

/**
 * 链首：the head of the chain, it hands every protocol on.
 */
public class HeadProtocolHandle extends LaunchHandle {
}
