package unnamed;

/**
 * 退出挽留领金币 (new user). This version carries nothing that serves this protocol, so the node declines it.
 */
public class ExitPointcutFreshGetCoinHandle extends LaunchHandle {
}
