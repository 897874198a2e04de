// A small working replacement for androidx.core's FileProvider, which no registry here serves:
// getUriForFile only, plus what a ContentProvider must have to be declared in the manifest.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;

public class FileProvider extends ContentProvider {

    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    /**
     * Maps a file under one of the roots listed in the paths meta-data of the provider declared
     * with this authority to content://authority/root-name/path-below-the-root.
     */
    public static Uri getUriForFile(@NonNull Context context, @NonNull String authority, @NonNull File file) {
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("No provider declared for " + authority);
        }
        try (XmlResourceParser paths = info.loadXmlMetaData(packageManager, META_DATA_FILE_PROVIDER_PATHS)) {
            String filePath = file.getCanonicalPath();
            for (int type = paths.next(); type != XmlPullParser.END_DOCUMENT; type = paths.next()) {
                // Only files-path, cache-path and external-files-path are recognised in this stub.
                // androidx's FileProvider also maps external-path, external-cache-path and
                // external-media-path.
                File root = type == XmlPullParser.START_TAG ? rootDir(context, paths.getName()) : null;
                if (root == null) {
                    continue;
                }
                String path = paths.getAttributeValue(null, "path");
                String rootPath = new File(root, path == null ? "" : path).getCanonicalPath();
                // The first listed root that contains the file wins here, where androidx picks the
                // matching root with the longest path.
                if (filePath.startsWith(rootPath + File.separator)) {
                    String below = filePath.substring(rootPath.length() + 1);
                    return new Uri.Builder().scheme("content").authority(authority)
                            .encodedPath(Uri.encode(paths.getAttributeValue(null, "name")) + "/" + Uri.encode(below, "/"))
                            .build();
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Cannot read the paths of " + authority, e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    private static File rootDir(Context context, String tag) {
        switch (tag) {
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-files-path":
                return context.getExternalFilesDir(null);
            default:
                return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * query, getType, insert, delete and update do nothing in this stub. androidx answers a file's
     * name and size, its MIME type and deletes the file, and throws on insert and update.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
