package org.vellevio.grpc;

/**
 * 采集服务收到的 http 响应：响应码、地址、内容与响应头
 */
public class CollectionReply {
    public String title;
    public String subtitle;
    public String link;
    public TextPairMessage[] items;
}
