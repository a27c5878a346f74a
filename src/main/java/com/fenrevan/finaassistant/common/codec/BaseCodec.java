/*
 * Joins Decoder and Encoder so one object handles both directions.
 */
package com.fenrevan.finaassistant.common.codec;

public abstract class BaseCodec implements Decoder, Encoder {

}
