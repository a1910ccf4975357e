package com.PrisaRen.BlackMusicPlayerWithEqualizer.util;

import java.util.HashMap;

/**
 * Hands objects too large for an Intent from a sender to the service: get returns the value put
 * under the key and removes it, so a value is read once.
 */
public final class DataCache
{
    private static final HashMap<String, Object> values = new HashMap<String, Object>();

    public static synchronized void put(String key, Object value)
    {
        values.put(key, value);
    }

    public static synchronized Object get(String key)
    {
        return values.remove(key);
    }
}
