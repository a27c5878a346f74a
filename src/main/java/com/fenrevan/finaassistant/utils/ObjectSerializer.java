/*
 * Converts objects to and from bytes with standard Java serialization, and renders byte arrays as
 * strings of binary digits. Objects must be Serializable for serialize to succeed. deserialize
 * returns whatever object graph the bytes describe and leaves the cast to the caller.
 */
package com.fenrevan.finaassistant.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectSerializer {

    public static Object deserialize(byte[] bytes) throws Exception {
        Object object = null;
        ObjectInputStream is = null;
        try {
            // 将字节数组包装为输入字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            is = new ObjectInputStream(bais);

            // 从流中读取反序列化后的对象
            object = is.readObject();
        } finally {
            // Closing the ObjectInputStream also closes the wrapped byte stream; the null check
            // covers a constructor that fails on a bad stream header.
            if (is != null) {
                is.close();
            }
        }

        return object;
    }

    public static byte[] serialize(Object object) throws Exception {
        byte[] bytes = null;
        ObjectOutputStream os = null;
        try {
            // 创建ByteArrayOutputStream对象，为对象的序列化存储于开辟一个内存空间
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // 创建ObjectOutputStream对象，该对象提供将对象写入ByteArrayOutputStream流中的功能
            os = new ObjectOutputStream(baos);

            // 执行序列化操作（就是把对象打成二进制流的形式，然后存储到baos内存里面。）
            os.writeObject(object);

            // 执行后就可以获得一个字节数组，然后执行其他操作
            bytes = baos.toByteArray();
        } finally {
            if (os != null) {
                os.close();
            }
        }

        return bytes;
    }

    public static void appendBits(byte[] data, StringBuilder sb) {
        char[] digits = { '0', '1' };
        for (int i = 0; i < data.length * 8; i++) {
            // Bits come out most significant first: shifting left by i % 8 moves bit i of the byte
            // into position 7, which the 0x80 mask tests. Example: byte 0x05 gives "00000101".
            int bit = (data[i / 8] << (i % 8)) & 0x80;
            sb.append(digits[bit == 0 ? 0 : 1]);
        }
    }

    public static String toBitString(byte[] data) {
        StringBuilder out = new StringBuilder();
        char[] digits = { '0', '1' };
        for (int i = 0; i < data.length * 8; i++) {
            // Uses the same bit order as appendBits, but returns a new string instead of appending
            // to a builder.
            int bit = (data[i / 8] << (i % 8)) & 0x80;
            out.append(digits[bit == 0 ? 0 : 1]);
        }
        return out.toString();
    }
}
