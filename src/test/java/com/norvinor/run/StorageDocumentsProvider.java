/*
 * Stands in for the external-storage documents provider. A document id such as "primary:dir/name"
 * is taken as that path under external storage. fileOf turns a document URI or a tree URI into
 * that File, and both query and getType go through it, so every entry point resolves an id the
 * same way. A query returns one row while the file exists and an empty cursor otherwise. Insert,
 * delete and update change nothing and report no rows.
 */
package com.norvinor.run;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * The phone's external-storage documents provider as the app's folder checks see it: a document
 * id "primary:dir/name" is the file at that path under external storage, and a query finds it
 * while the file exists.
 */
public class StorageDocumentsProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * A URI with a "document" path segment is read as a document id, and any other as a tree id.
     * Everything after the first colon is the path relative to external storage:
     * "primary:Games/a.cxi" has its colon at index 7, so "Games/a.cxi" is used. If the id has no
     * colon, indexOf gives -1 and the whole id becomes the path.
     */
    static File fileOf(Uri uri) {
        String id = uri.getPathSegments().contains("document")
                ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
        int colon = id.indexOf(':');
        return new File(Environment.getExternalStorageDirectory(), id.substring(colon + 1));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With a null projection the cursor has one column, the document id.
        String[] columns = projection != null ? projection : new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID};
        MatrixCursor cursor = new MatrixCursor(columns);
        File file = fileOf(uri);
        // A missing file leaves the cursor with no rows, which is how a caller sees that the
        // document is absent.
        if (file.exists()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case DocumentsContract.Document.COLUMN_DOCUMENT_ID:
                        // The id is rebuilt by cutting the storage root and its separator from the
                        // absolute path. With root /sdcard, the file /sdcard/Games/a.cxi gives
                        // "primary:Games/a.cxi", the same form that fileOf accepts.
                        row[i] = "primary:" + file.getAbsolutePath().substring(Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1);
                        break;
                    case DocumentsContract.Document.COLUMN_MIME_TYPE:
                        row[i] = file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream";
                        break;
                    case DocumentsContract.Document.COLUMN_DISPLAY_NAME:
                        row[i] = file.getName();
                        break;
                    case DocumentsContract.Document.COLUMN_SIZE:
                        row[i] = file.length();
                        break;
                    case DocumentsContract.Document.COLUMN_FLAGS:
                        // Every existing document reports that it supports both write and delete.
                        row[i] = DocumentsContract.Document.FLAG_SUPPORTS_WRITE | DocumentsContract.Document.FLAG_SUPPORTS_DELETE;
                        break;
                    // Any requested column not handled above is filled with null, so the row still
                    // matches the projection's length.
                    default:
                        row[i] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return fileOf(uri).isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
