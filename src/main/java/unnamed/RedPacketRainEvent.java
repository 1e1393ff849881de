package unnamed;

/**
 * 红包雨结束
 */
public class RedPacketRainEvent {
}
