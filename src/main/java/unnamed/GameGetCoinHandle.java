package unnamed;

/**
 * 游戏领金币. This version carries nothing that serves this protocol, so the node declines it.
 */
public class GameGetCoinHandle extends LaunchHandle {
}
