package com.qualarex.ssoctrun.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The phone recommendations (PhoneFragment) send the contacts' mobile numbers as one list. */
@RunWith(RobolectricTestRunner.class)
public class ContactUtilTest {

    /** An address book: data rows of several kinds, as the contacts provider returns them. */
    public static class AddressBook extends ContentProvider {
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return rows;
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

    private String phoneList(Object[]... data) {
        AddressBook.rows = new MatrixCursor(new String[]{ContactsContract.Data.MIMETYPE, Phone.TYPE, Phone.DATA1});
        for (Object[] row : data) {
            AddressBook.rows.addRow(row);
        }
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        return new ContactUtil(RuntimeEnvironment.getApplication()).getPhoneList();
    }

    @Test
    public void onlyMobileNumbersAreListedWithoutSpaces() {
        assertEquals("13800000000,13912345678", phoneList(
                new Object[]{Phone.CONTENT_ITEM_TYPE, Phone.TYPE_MOBILE, "138 0000 0000"},
                new Object[]{Phone.CONTENT_ITEM_TYPE, Phone.TYPE_HOME, "0512 6666 8888"},
                new Object[]{Email.CONTENT_ITEM_TYPE, Email.TYPE_HOME, "a@mail.example"},
                new Object[]{Phone.CONTENT_ITEM_TYPE, Phone.TYPE_MOBILE, "13912345678"}));
    }

    @Test
    public void noMobileNumberGivesAnEmptyList() {
        assertEquals("", phoneList(new Object[]{Phone.CONTENT_ITEM_TYPE, Phone.TYPE_WORK, "0512 1234"}));
    }
}
