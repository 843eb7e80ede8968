// Stand-in for the Vungle SDK's obfuscated util.n, which opens object input streams.
package com.vungle.ads.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UncheckedIOException;

public class n_2 {
    public static ObjectInputStream a(InputStream inputs) {
        try {
            return new ObjectInputStream(inputs);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
