package unnamed;

/**
 * 奖励翻倍. This version carries nothing that serves this protocol, so the node declines it.
 */
public class AwardDoubleHandle extends LaunchHandle {
}
