package org.vellevio.grpc;

/**
 * 一次采集操作的记录：操作类型、服务、所选城市、令牌、请求与响应
 */
public class RequestMessage {
    public int statusCode;
    public int mode;
    public String text;
    public TextPairMessage[] extra;
    public ClientInfoMessage clientInfo;
    public ReplyMessage payload;
}
