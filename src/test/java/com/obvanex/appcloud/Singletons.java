/*
 * Test helper that nulls cached singleton references by reflection, so each test starts without
 * state built by an earlier one.
 */
package com.obvanex.appcloud;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Clears the app's process-wide singletons, which outlive a Robolectric test and its files. */
public final class Singletons {
    private static final String[] CLASSES = {"cache.AppSettings", "cache.UiAttriStore", "cache.CacheManifest",
            "cache.BadgeManager", "cache.BitmapCache", "cache.InstallationId", "multimedia.PlaylistManager"};

    public static void reset() throws Exception {
        for (String name : CLASSES) {
            Class<?> c;
            try {
                // Classes absent from the build are skipped.
                c = Class.forName("com.obvanex.appcloud." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                // Only non-final static fields of the class's own type, or named installationId or
                // cacheDir, are nulled; all other statics are left alone.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && (f.getType() == c || f.getName().equals("installationId") || f.getName().equals("cacheDir"))) {
                    // setAccessible allows private fields to be written.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
