package unnamed;

/**
 * 退出挽留. This version carries nothing that serves this protocol, so the node declines it.
 */
public class ExitPointcutHandle extends LaunchHandle {
}
