// Stand-in for the save-restoring library (not the real one): on the first start only, unpacks
// the saves bundled in assets/data.save (a zip) into the app's data directory.
package com.savegame;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SavesRestoring {
    private static final String SAVE = "data.save";

    public static void DoSmth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SavesRestoring", Context.MODE_PRIVATE);
        if (preferences.getBoolean("restored", false)) {
            return;
        }
        preferences.edit().putBoolean("restored", true).apply();
        try {
            if (!Arrays.asList(context.getAssets().list("")).contains(SAVE)) {
                return;
            }
            File dataDir = new File(context.getApplicationInfo().dataDir);
            try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(SAVE))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    File file = new File(dataDir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    copy(zip, file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
    }
}
