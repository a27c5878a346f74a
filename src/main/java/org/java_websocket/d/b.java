/*
 * An ObjectInputStream that resolves each class named in the stream through the class loader
 * passed at construction, without initializing the class, so deserialized objects can use classes
 * visible to that loader.
 */
package org.java_websocket.d;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

class b extends ObjectInputStream {

    /**
     * Loader used by resolveClass for every class lookup; it is fixed when the stream is built.
     */
    private final ClassLoader a;

    b(final InputStream stream,
            final ClassLoader loader) throws StreamCorruptedException,
            IOException {
        super(stream);
        this.a = loader;
    }

    @Override
    public Class<?> resolveClass(final ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {
        Class<?> clazz = Class.forName(desc.getName(), false, a);
        if (clazz == null) {
            clazz = super.resolveClass(desc);
        }
        return clazz;
    }
}
