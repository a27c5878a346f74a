package org.vellevio.grpc;

/**
 * 采集服务发出的一个 http 请求：地址、方法、查询串、内容与请求头
 */
public class CollectionRequest {
    public String title;
    public String description;
    public String author;
    public String source;
    public TextPairMessage[] items;
}
