/*
 * Contract for turning raw bytes into their encoded byte form.
 */
package com.fenrevan.finaassistant.common.codec;

public interface Encoder {
    public byte[] encode(byte[] bytes);
}
