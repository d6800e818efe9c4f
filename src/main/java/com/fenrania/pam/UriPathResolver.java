/*
 * Maps a picker Uri to a file path according to its kind. Document Uris are split on the colon of
 * their id and handled by authority: external-storage ids are joined to the storage root,
 * downloads ids are either a raw path or an id, and media ids pick a media table. Every id lookup
 * goes through getDataColumn, which reads "_data" from the first matching row.
 */
package com.fenrania.pam;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a Uri from the system pickers into a file path: documents of the external storage,
 * downloads and media providers, other content Uris through their "_data" column, and file Uris
 * as they are. Gives null when no path can be found.
 */
public class UriPathResolver {

    public String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // "primary:Download/PaM/KML/a.kml"
                if ("primary".equalsIgnoreCase(split[0])) {
                    // Only the primary volume is handled; for the sample above the result is the
                    // storage root followed by "/Download/PaM/KML/a.kml". Other volumes fall
                    // through to null.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // "raw:/storage/emulated/0/Download/a.kml", "msf:123" or "123"
                if (docId.startsWith("raw:")) {
                    // Drops the four-character "raw:" prefix, leaving the absolute path.
                    return docId.substring(4);
                }
                if (docId.startsWith("msf:")) {
                    // An msf id is the row id in the external Files table.
                    return getDataColumn(context, MediaStore.Files.getContentUri("external"),
                            "_id=?", new String[]{split[1]});
                }
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // "image:12", "video:12", "audio:12"
                Uri contentUri = MediaStore.Files.getContentUri("external");
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document is queried directly, with no selection.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    // The "_data" column of the first row, or null.
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = "_data";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // "_data" column; the catch below turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return above, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
