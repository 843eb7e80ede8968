/*
 * Declares reads of a structure described by a SerialDescriptor, one element at a time, each
 * addressed by descriptor plus element index. beginRead and close bracket those reads, readIndex
 * takes only a descriptor, and readObject and readValue take a serializer or deserializer plus a
 * previous value.
 */
package data.accessor;

import app.serial.registry.SerializerRegistry;
import app.serialization.Deserializer;
import app.serialization.Serializer;
import app.serialization.descriptor.SerialDescriptor;
import app.serialization.internal.ArrayDescriptor;

public interface FieldReader {

    void beginRead(SerialDescriptor descriptor);

    SerializerRegistry getMetadata();

    boolean readBoolean(SerialDescriptor descriptor, int index);

    /**
     * Byte, char, short and nested reads take an ArrayDescriptor, while the other element reads
     * accept any SerialDescriptor.
     */
    byte readByte(ArrayDescriptor descriptor, int index);

    char readChar(ArrayDescriptor descriptor, int index);

    double readDouble(SerialDescriptor descriptor, int index);

    float readFloat(SerialDescriptor descriptor, int index);

    /**
     * Unlike the other element reads, this returns a ValueReader rather than a value.
     */
    ValueReader readNested(ArrayDescriptor descriptor, int index);

    int readInt(SerialDescriptor descriptor, int index);

    long readLong(SerialDescriptor descriptor, int index);

    short readShort(ArrayDescriptor descriptor, int index);

    String readString(SerialDescriptor descriptor, int index);

    int readIndex(SerialDescriptor descriptor);

    void close();

    Object readObject(SerialDescriptor descriptor, int index, Serializer serializer, Object previous);

    Object readValue(SerialDescriptor descriptor, int index, Deserializer deserializer, Object previous);
}
