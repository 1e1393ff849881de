package unnamed;

/**
 * 绑定手机. This version carries nothing that serves this protocol, so the node declines it.
 */
public class BindPhoneHandle extends LaunchHandle {
}
