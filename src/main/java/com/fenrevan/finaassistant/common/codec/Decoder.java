/*
 * Contract for turning an encoded byte array back into raw bytes.
 */
package com.fenrevan.finaassistant.common.codec;

public interface Decoder {
    public byte[] decode(byte[] bytes);
}
