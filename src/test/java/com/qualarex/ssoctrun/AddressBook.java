package com.qualarex.ssoctrun;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * The device's address book: data rows (mime type, kind, number) as the contacts provider returns them, all
 * of one raw contact.
 */
public class AddressBook extends ContentProvider {
    /**
     * Static so rows put in by fill reach the provider instance Robolectric creates; empty until
     * fill, so a query returns no rows.
     */
    private static Object[][] sRows = new Object[0][];

    /** Puts these rows in the address book and registers it as the contacts provider. */
    public static void fill(Object[]... rows) {
        sRows = rows;
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Every query answers with all rows in these four columns, whatever uri, projection,
        // selection or sort order is asked for.
        MatrixCursor out = new MatrixCursor(new String[]{ContactsContract.Data.MIMETYPE, Phone.TYPE, Phone.DATA1,
                Phone.RAW_CONTACT_ID});
        for (Object[] row : sRows) {
            // copyOf pads a short row with nulls or cuts a long one to the four columns, e.g.
            // {mime, type} becomes {mime, type, null, null}.
            out.addRow(Arrays.copyOf(row, 4));
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
