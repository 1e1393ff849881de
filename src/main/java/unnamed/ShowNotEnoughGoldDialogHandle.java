package unnamed;

/**
 * 金币不足弹窗. This version carries nothing that serves this protocol, so the node declines it.
 */
public class ShowNotEnoughGoldDialogHandle extends LaunchHandle {
}
