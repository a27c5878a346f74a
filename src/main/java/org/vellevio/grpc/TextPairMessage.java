package org.vellevio.grpc;

/**
 * 一对文字（键、值），如请求头或令牌项
 */
public class TextPairMessage {
    public String firstText;
    public String secondText;

    public TextPairMessage(String firstText, String secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
