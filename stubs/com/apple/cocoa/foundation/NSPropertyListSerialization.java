package com.apple.cocoa.foundation;

import java.util.Iterator;
import java.util.Map;

import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

/**
 * Stand-in for Cocoa-Java's NSPropertyListSerialization (not on this machine):
 * reads and writes property lists through dd-plist. Dictionaries come back as
 * NSMutableDictionary, arrays as NSMutableArray, strings as String; other values
 * are kept as dd-plist read them, so a list written back loses nothing.
 */
public class NSPropertyListSerialization {
    /**
     * mutabilityOption is ignored and format is never filled in, unlike Cocoa, which reports the
     * format it read; dictionaries and arrays always come back mutable.
     */
    public static Object propertyListFromData(NSData data, int mutabilityOption, int[] format, String[] errorString) {
        try {
            return fromPlist(PropertyListParser.parse(data.mBytes));
        } catch (Exception ex) {
            if (errorString != null && errorString.length > 0)
                errorString[0] = ex.toString();
            return null;
        }
    }

    /**
     * Writes the property list as XML (format 100).
     */
    public static NSData dataFromPropertyList(Object plist, int format, String[] errorString) {
        try {
            // Always writes XML whatever format asks for, unlike Cocoa, which can also write the
            // binary format.
            return new NSData(toPlist(plist).toXMLPropertyList().getBytes("UTF-8"));
        } catch (Exception ex) {
            if (errorString != null && errorString.length > 0)
                errorString[0] = ex.toString();
            return null;
        }
    }

    private static Object fromPlist(NSObject object) {
        if (object instanceof com.dd.plist.NSDictionary) {
            NSMutableDictionary dictionary = new NSMutableDictionary();
            for (Iterator i = ((com.dd.plist.NSDictionary) object).entrySet().iterator(); i.hasNext(); ) {
                Map.Entry entry = (Map.Entry) i.next();
                dictionary.mTable.put(entry.getKey(), fromPlist((NSObject) entry.getValue()));
            }
            return dictionary;
        }
        if (object instanceof com.dd.plist.NSArray) {
            NSMutableArray array = new NSMutableArray();
            NSObject[] objects = ((com.dd.plist.NSArray) object).getArray();
            for (int i = 0; i < objects.length; i++)
                array.addObject(fromPlist(objects[i]));
            return array;
        }
        if (object instanceof NSString)
            return ((NSString) object).getContent();
        return object;
    }

    private static NSObject toPlist(Object object) {
        if (object instanceof NSMutableDictionary) {
            com.dd.plist.NSDictionary dictionary = new com.dd.plist.NSDictionary();
            for (Iterator i = ((NSMutableDictionary) object).mTable.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry entry = (Map.Entry) i.next();
                dictionary.put((String) entry.getKey(), toPlist(entry.getValue()));
            }
            return dictionary;
        }
        if (object instanceof NSArray) {
            NSArray array = (NSArray) object;
            NSObject[] objects = new NSObject[array.count()];
            for (int i = 0; i < objects.length; i++)
                objects[i] = toPlist(array.objectAtIndex(i));
            return new com.dd.plist.NSArray(objects);
        }
        if (object instanceof String)
            return new NSString((String) object);
        return (NSObject) object;
    }
}
