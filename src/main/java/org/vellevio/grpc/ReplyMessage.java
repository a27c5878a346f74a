package org.vellevio.grpc;

/**
 * 分发的请求：编号、分发内容与对应的 http 请求
 */
public class ReplyMessage {
    public String code;
    public String message;
    public CollectionRequest detail;
}
