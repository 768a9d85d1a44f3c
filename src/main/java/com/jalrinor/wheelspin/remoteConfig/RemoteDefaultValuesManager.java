/*
 * Loads the bundled Remote Config defaults from an XML pull parser into a list of key/value
 * entries, then answers lookups by key. The constructor runs the parse once. readValues walks the
 * root's children, readEntry reads each entry's key and value elements through readKey and
 * readValue, and readText pulls their text. getValueByKey then scans the resulting list in order.
 */
package com.jalrinor.wheelspin.remoteConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RemoteDefaultValuesManager {
    private ArrayList<Entry> mEntryArrayList;
    private static final String ENCODING = "UTF-8";
    private String mNamespace = null;

    /**
     * If parsing throws, the stack trace is printed and the list stays null, so any later
     * getValueByKey throws NullPointerException.
     */
    public RemoteDefaultValuesManager(XmlPullParser parser) {
        try {
            mEntryArrayList = parse(parser);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first match, so with duplicate keys the earlier entry wins. An unknown key
     * returns null.
     */
    public String getValueByKey(String key) {
        for (Entry entry : mEntryArrayList) {
            if (entry.getKey().equals(key)) {
                return entry.getValue();
            }
        }

        return null;
    }

    private ArrayList<Entry> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // This first next() moves from the document start onto the root's start tag, so readValues
        // begins inside the root.
        parser.next();
        return readValues(parser);
    }

    // Collects every <entry> element until the enclosing element ends
    private ArrayList<Entry> readValues(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Entry> returnEntries = new ArrayList<>();

        // Stops at the first END_TAG seen at this level. Each readEntry consumes its own end tag,
        // so that END_TAG is the root's, as long as every child of the root is an entry.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("entry")) {
                returnEntries.add(readEntry(parser));
            }
        }

        return returnEntries;
    }

    private Entry readEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        String key = null;
        String value = null;

        // mNamespace is null, so require checks only the event type and the tag name.
        parser.require(XmlPullParser.START_TAG, mNamespace, "entry");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("key")) {
                key = readKey(parser);
            } else if (name.equals("value")) {
                value = readValue(parser);
            }
        }

        // A missing key or value element leaves that side null.
        return new Entry(key, value);
    }

    private String readKey(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, mNamespace, "key");
        String key = readText(parser);
        parser.require(XmlPullParser.END_TAG, mNamespace, "key");

        return key;
    }

    private String readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, mNamespace, "value");
        String value = readText(parser);
        parser.require(XmlPullParser.END_TAG, mNamespace, "value");

        return value;
    }

    /**
     * An empty element returns "" because next() lands directly on its END_TAG. After text,
     * nextTag moves onto the END_TAG that readKey and readValue then require.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }

        return result;
    }
}
