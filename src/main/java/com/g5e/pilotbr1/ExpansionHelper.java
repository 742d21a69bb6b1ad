package com.g5e.pilotbr1;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The game's data files. MarketUtils.LoadResFromApk is set, so they are the APK's assets.
 */
public class ExpansionHelper {
    private static Set<String> files;

    /**
     * Every asset path, e.g. "sounds/click.ogg", found once.
     */
    public static synchronized Set<String> getExpansionFiles() {
        if (files == null) {
            files = new HashSet<String>();
            try {
                listAssets(App.sActivity.getAssets(), "");
            } catch (IOException e) {
                Utils.error("getExpansionFiles failed", e);
            }
        }
        return files;
    }

    private static void listAssets(AssetManager assets, String dir) throws IOException {
        for (String name : assets.list(dir)) {
            String path = dir.isEmpty() ? name : dir + "/" + name;
            if (assets.list(path).length == 0) files.add(path);
            else listAssets(assets, path);
        }
    }

    public static boolean containFile(String name) {
        return getExpansionFiles().contains(name);
    }

    /**
     * Null when the file is missing or can't be opened uncompressed.
     */
    public static AssetFileDescriptor getAssetFileDescriptor(String name) {
        try {
            return App.sActivity.getAssets().openFd(name);
        } catch (IOException e) {
            Utils.error("getAssetFileDescriptor failed: " + e);
            return null;
        }
    }
}
