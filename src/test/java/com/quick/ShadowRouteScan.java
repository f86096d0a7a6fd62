package com.quick;

import android.content.Context;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route tables by scanning the APK's dex files, which a JVM has not
 * got. On a device that scan lists the classes of a package; here the same list comes from the
 * class path.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowRouteScan {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        // A TreeSet gives sorted names and drops duplicates when two roots hold the same class.
        Set<String> names = new TreeSet<>();
        // Every class-path root with this package directory is scanned, so classes split across
        // output directories are all found.
        Enumeration<URL> dirs = ShadowRouteScan.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            // Only file URLs are listed. A package found inside a jar adds nothing.
            File[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).listFiles() : null;
            for (File f : files == null ? new File[0] : files) {
                String n = f.getName();
                // Only direct entries ending in .class are listed, so subpackages are skipped and
                // nested classes such as Foo$1 are kept.
                if (n.endsWith(".class")) {
                    names.add(packageName + "." + n.substring(0, n.length() - ".class".length()));
                }
            }
        }
        return names;
    }
}
