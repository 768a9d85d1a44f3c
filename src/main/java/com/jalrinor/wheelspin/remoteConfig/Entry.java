package com.jalrinor.wheelspin.remoteConfig;

/**
 * One key/value pair of the bundled remote config defaults. Either may be null when its element is
 * missing.
 */
public class Entry {
    private final String mKey;
    private final String mValue;

    public Entry(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
