package com.apple.cocoa.foundation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for Cocoa-Java's NSData (not on this machine): bytes read from and
 * written to a URL.
 */
public class NSData {
    byte[] mBytes = null;

    NSData(byte[] bytes) {
        mBytes = bytes;
    }

    public NSData(URL url) {
        try {
            InputStream in = url.openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            mBytes = out.toByteArray();
        } catch (Exception ex) {
            mBytes = new byte[0];
        }
    }

    public boolean writeToURL(URL url, boolean atomically) {
        try {
            // atomically is ignored here, unlike Cocoa, which writes to a temporary file and then
            // moves it into place.
            FileOutputStream out = new FileOutputStream(new File(url.toURI()));
            out.write(mBytes);
            out.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
