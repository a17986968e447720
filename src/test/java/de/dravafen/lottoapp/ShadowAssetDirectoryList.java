package de.dravafen.lottoapp;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix for Robolectric (registered in robolectric.properties): its AssetManager.list(path)
 * also names the files of subfolders ("base/logging.properties"), where Android names only the
 * entries directly in the folder ("base"). PropertyManager walks the asset folders as on a device.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetDirectoryList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long aPointer, String aPath) throws IOException {
        // The Robolectric listing can hold nested paths such as "base/logging.properties"; they
        // are cut down below.
        String[] lEntries = ShadowArscAssetManager10.nativeList(aPointer, aPath);
        // A null listing is passed on unchanged.
        if (lEntries == null) {
            return null;
        }
        // Keeps first-seen order and drops repeats, so "base/a" and "base/b" give a single "base".
        Set<String> lDirectEntries = new LinkedHashSet<>();
        for (String lEntry : lEntries) {
            // An entry with no slash comes back whole from split.
            lDirectEntries.add(lEntry.split("/")[0]);
        }
        return lDirectEntries.toArray(new String[0]);
    }
}
