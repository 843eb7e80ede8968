// Stand-in for the Vungle SDK's obfuscated util.m, a provider of object input streams.
package com.vungle.ads.internal.util;

import java.io.InputStream;
import java.io.ObjectInputStream;

public interface m_2 {
    ObjectInputStream provideObjectInputStream(InputStream inputs);
}
