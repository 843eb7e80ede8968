/*
 * Declares direct writes of a single value: primitive and string setters, setValue through a
 * Serializer, and select, flush and clear.
 */
package data.accessor;

import app.serial.registry.SerializerRegistry;
import app.serialization.Serializer;
import app.serialization.descriptor.SerialDescriptor;

public interface ValueWriter {

    SerializerRegistry getMetadata();

    void setValue(Serializer serializer, Object value);

    void select(SerialDescriptor descriptor, int index);

    void setInt(int value);

    void setString(String value);

    /**
     * getWriter and getNested each turn a descriptor into a FieldWriter for element-wise writes.
     */
    FieldWriter getWriter(SerialDescriptor descriptor);

    void setDouble(double value);

    void setByte(byte value);

    void setLong(long value);

    FieldWriter getNested(SerialDescriptor descriptor);

    void flush();

    void setShort(short value);

    void setBoolean(boolean value);

    void setFloat(float value);

    void clear();

    void setChar(char value);

    /**
     * Returns a ValueWriter rather than a FieldWriter, for the value described by the descriptor.
     */
    ValueWriter getIndexed(SerialDescriptor descriptor);
}
