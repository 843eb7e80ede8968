/*
 * Declares direct reads of a single value. It offers primitive getters, getValue through a
 * Deserializer, and descriptor-taking calls that return a FieldReader, another ValueReader or a
 * size.
 */
package data.accessor;

import app.serial.registry.SerializerRegistry;
import app.serialization.Deserializer;
import app.serialization.descriptor.SerialDescriptor;

public interface ValueReader {
    String getName();

    boolean isNullable();

    ValueReader resolve(SerialDescriptor descriptor);

    byte getByte();

    SerializerRegistry getMetadata();

    /**
     * Moves from a single value into a structured read of the described type.
     */
    FieldReader getReader(SerialDescriptor descriptor);

    int getInt();

    void reset();

    int getSize(SerialDescriptor descriptor);

    long getLong();

    Object getValue(Deserializer deserializer);

    short getShort();

    float getFloat();

    double getDouble();

    boolean isPacked();

    char getChar();
}
