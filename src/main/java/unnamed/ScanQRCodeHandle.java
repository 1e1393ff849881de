package unnamed;

/**
 * 扫码. This version carries nothing that serves this protocol, so the node declines it.
 */
public class ScanQRCodeHandle extends LaunchHandle {
}
