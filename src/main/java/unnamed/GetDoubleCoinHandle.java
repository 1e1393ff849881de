package unnamed;

/**
 * 领取双倍金币. This version carries nothing that serves this protocol, so the node declines it.
 */
public class GetDoubleCoinHandle extends LaunchHandle {
}
