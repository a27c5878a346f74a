/*
 * Encodes and decodes bytes as Base64, optionally chained with another BaseCodec. On encode the
 * delegate runs first and Base64 wraps its output; decode undoes this in the reverse order.
 */
package com.fenrevan.finaassistant.common.codec;

import android.util.Base64;

/**
 * Base64实现
 * 
 */
public class Base64Codec extends BaseCodec {
    /**
     * Optional codec applied before Base64 encoding and after Base64 decoding; null means plain Base64.
     */
    private BaseCodec delegate;

    /**
     * Leaves delegate null, so only plain Base64 is applied.
     */
    public Base64Codec() {
        super();
    }

    public Base64Codec(BaseCodec delegate) {
        this.delegate = delegate;
    }

    @Override
    public byte[] decode(byte[] bytes) {
        // Base64 is removed before the delegate runs, the mirror image of encode(); input that is
        // not valid Base64 makes Base64.decode throw IllegalArgumentException.
        bytes = Base64.decode(bytes, Base64.DEFAULT);
        if (delegate != null) {
            bytes = delegate.decode(bytes);
        }
        return bytes;
    }

    @Override
    public byte[] encode(byte[] bytes) {
        if (delegate != null) {
            bytes = delegate.encode(bytes);
        }
        return Base64.encode(bytes, Base64.DEFAULT);
    }

}
