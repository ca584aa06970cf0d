package com.qualarex.ssoctrun.utils;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.qualarex.ssoctrun.AddressBook;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The phone recommendations (PhoneFragment) send the contacts' mobile numbers as one list. */
@RunWith(RobolectricTestRunner.class)
public class ContactUtilTest {

    /**
     * Replaces the fake address book's rows and reads the list from them.
     */
    private String phoneList(Object[]... data) {
        AddressBook.fill(data);
        return new ContactUtil(RuntimeEnvironment.getApplication()).getPhoneList();
    }

    @Test
    public void onlyMobileNumbersAreListedWithoutSpaces() {
        // Home numbers and emails are skipped, spaces are removed, and mobiles are comma-joined in
        // address-book order with no trailing comma.
        assertEquals("13800000000,13912345678", phoneList(
                new Object[]{Phone.CONTENT_ITEM_TYPE, Phone.TYPE_MOBILE, "138 0000 0000"},
                new Object[]{Phone.CONTENT_ITEM_TYPE, Phone.TYPE_HOME, "0512 6666 8888"},
                new Object[]{Email.CONTENT_ITEM_TYPE, Email.TYPE_HOME, "a@mail.example"},
                new Object[]{Phone.CONTENT_ITEM_TYPE, Phone.TYPE_MOBILE, "13912345678"}));
    }

    @Test
    public void exportKeepsTheEmailAddressAndLogsNoContactData() throws Exception {
        AddressBook.fill(new Object[]{Phone.CONTENT_ITEM_TYPE, Phone.TYPE_MOBILE, "13800000000"},
                new Object[]{Email.CONTENT_ITEM_TYPE, Email.TYPE_HOME, "a@mail.example"});
        String export = new ContactUtil(RuntimeEnvironment.getApplication()).getContactInfo();
        // The first contact is keyed "contact0", and its email is under "mobileEmail".
        assertEquals("a@mail.example", new JSONObject(export).getJSONObject("contact0").getString("mobileEmail"));
        // No log line may carry the number or the email.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("13800000000") || item.msg.contains("a@mail.example"));
        }
    }

    @Test
    public void noMobileNumberGivesAnEmptyList() {
        // Without a mobile the list is an empty string, not null.
        assertEquals("", phoneList(new Object[]{Phone.CONTENT_ITEM_TYPE, Phone.TYPE_WORK, "0512 1234"}));
    }
}
