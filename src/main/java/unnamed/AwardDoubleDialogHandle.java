package unnamed;

/**
 * 奖励翻倍弹窗. This version carries nothing that serves this protocol, so the node declines it.
 */
public class AwardDoubleDialogHandle extends LaunchHandle {
}
