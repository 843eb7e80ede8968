/*
 * Declares writes of a structure described by a SerialDescriptor, opened by beginWrite. Typed
 * writes take descriptor, element index and value, and writeNested and writeObject also take a
 * Serializer.
 */
package data.accessor;

import app.serialization.Serializer;
import app.serialization.descriptor.SerialDescriptor;
import app.serialization.internal.ArrayDescriptor;

public interface FieldWriter {

    boolean isEmpty(SerialDescriptor descriptor);

    void beginWrite(SerialDescriptor descriptor);

    /**
     * Argument order differs from the element writes: index and value come first and the
     * descriptor last.
     */
    void writeIndexed(int index, int value, SerialDescriptor descriptor);

    void writeNamed(int index, String value, SerialDescriptor descriptor);

    void writeBoolean(SerialDescriptor descriptor, int index, boolean value);

    /**
     * Byte, char and short writes and getNested take an ArrayDescriptor, while the rest accept any
     * SerialDescriptor.
     */
    void writeByte(ArrayDescriptor descriptor, int index, byte value);

    void writeChar(ArrayDescriptor descriptor, int index, char value);

    void writeDouble(SerialDescriptor descriptor, int index, double value);

    void writeFloat(SerialDescriptor descriptor, int index, float value);

    void writeLong(SerialDescriptor descriptor, int index, long value);

    void writeNested(SerialDescriptor descriptor, int index, Serializer serializer, Object value);

    void writeObject(SerialDescriptor descriptor, int index, Serializer serializer, Object value);

    void writeShort(ArrayDescriptor descriptor, int index, short value);

    /**
     * Returns a ValueWriter for one element instead of writing a value.
     */
    ValueWriter getNested(ArrayDescriptor descriptor, int index);
}
