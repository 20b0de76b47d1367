/*
 * Copies one bundled asset out to a real file, streaming it in 8 KB chunks, and returns that file
 * so its path can be passed to another app.
 */
package com.teltano.sugar;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies assets out to files, so that another app can be handed them.
 */
class AssetFiles {
    /**
     * Copies the asset name (sub-folders allowed) to the same path under the app's external files
     * folder, or its files folder when there is none. Null when the asset can't be read.
     */
    static File getFile(Context ctx, String name) {
        File dir = ctx.getExternalFilesDir(null);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        // The asset name doubles as a relative path, so "share/share.png" lands at
        // dir/share/share.png and its folder is created first.
        File file = new File(dir, name);
        file.getParentFile().mkdirs();

        InputStream in = null;
        OutputStream out = null;
        try {
            in = ctx.getAssets().open(name);
            // FileOutputStream truncates any earlier copy, so every call rewrites the file from
            // the asset.
            out = new FileOutputStream(file);

            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            Log.e("AssetFiles", "can't copy asset " + name, e);
            // A missing asset or a failed write both end here, so callers only have to check for
            // null.
            return null;
        } finally {
            // Both streams are closed on success and failure alike; a close error is swallowed, so
            // it can't replace the result.
            close(in);
            close(out);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
