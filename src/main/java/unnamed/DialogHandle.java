package unnamed;

/**
 * 通用弹窗. This version carries nothing that serves this protocol, so the node declines it.
 */
public class DialogHandle extends LaunchHandle {
}
