package org.vellevio.grpc;

/**
 * 分发的响应：编号、会话、分发结果与对应的 http 响应
 */
public class ClientInfoMessage {
    public String deviceId;
    public String platform;
    public String version;
    public CollectionReply deviceInfo;
}
