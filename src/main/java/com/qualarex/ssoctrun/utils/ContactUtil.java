package com.qualarex.ssoctrun.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the device address book through the contacts provider; the caller must already hold the
 * contacts read permission, or the queries fail.
 */
public class ContactUtil {
    /**
     * Holds the display name and number columns, but neither query below passes it, so both read
     * every column of the data table.
     */
    private final String[] Contact_PROJECTION = {//联系人显示名称(数据表)
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            //电话号码(数据表)
            ContactsContract.CommonDataKinds.Phone.NUMBER, //Indx: 1
    };
    private Context context;
    private List<ContactsContract.Contacts> list;
    private JSONObject contactData;
    private JSONObject jsonObject;

    public ContactUtil(Context c) {
        context = c;
    }

    /**
     * Returns the mobile numbers of all contacts as one comma-separated string, with spaces
     * removed, e.g. "13800000000,13900000000"; returns "" when no mobile number exists.
     */
    public String getPhoneList() {
        StringBuilder stringBuilder = new StringBuilder();
        ContentResolver cr = context.getContentResolver();
        // Reads every data row, not only phone rows, so the mimetype check below is what keeps
        // names, emails and other kinds out of the list.
        Cursor phoneCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
        // A null cursor from the provider is not checked here and would throw on this line.
        while (phoneCursor.moveToNext()) {
            //得到手机号码
            String mimerType = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimerType)) {
                int type = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.DATA1));
                    // Only spaces are removed; dashes, brackets or a leading plus stay in the
                    // number.
                    phoneNumber = phoneNumber.replace(" ", "");
                    stringBuilder.append(phoneNumber).append(",");
                }
            }
        }
        // Drops the trailing comma left by the last append; the check keeps an empty result from
        // being trimmed.
        if (stringBuilder.toString().contains(",")) {
            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
        }
        // The cursor is closed only on the normal path; an exception inside the loop leaves it
        // open.
        phoneCursor.close();
        return stringBuilder.toString();
    }

    /**
     * Builds one JSON object per raw contact, keyed "contact0", "contact1" and so on in raw
     * contact id order, and returns it as text.
     */
    public String getContactInfo() throws JSONException {
        list = new ArrayList<>();
        contactData = new JSONObject();
        // Starts at -1 so the first row always opens a new contact object, since raw contact ids
        // are not negative.
        int oldrid = -1;
        int numm = 0;
        ContentResolver cr = context.getContentResolver();
        // Sorting by raw contact id keeps all rows of one contact together; the grouping below
        // relies on that order and would split a contact into several entries without it.
        Cursor phoneCursor = cr.query(ContactsContract.Data.CONTENT_URI,
                null,
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
        while (phoneCursor.moveToNext()) {
            int cid = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
            int phoneType;
            String displayName;
            String phoneNumber;
            String homeNum;
            String jobNum;
            String workFax;
            String homeFax;
            String pager;
            String quickNum;
            String jobTel;
            String carNum;
            String isdn;
            String tel;
            String wirelessDev;
            String telegram;
            String tty_tdd;
            String jobMobile;
            String jobPager;
            String assistantNum;
            String mms;
            String emailAddress;
            // A change of raw contact id starts a new entry; numm counts entries, so three
            // contacts give keys contact0 to contact2.
            if (oldrid != cid) {
                jsonObject = new JSONObject();
                // The object is placed in contactData before it is filled; later puts on
                // jsonObject still appear in the output.
                contactData.put("contact" + numm, jsonObject);
                oldrid = cid;
                numm++;
            }
            String mimerType = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimerType)) {
                displayName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                jsonObject.put("displayName", displayName);
            }

            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimerType)) {
                phoneType = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                // Each type writes a fixed key, so a second number of the same type on one contact
                // overwrites the first.
                switch (phoneType) {
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        //去除电话号码中的空格
                        phoneNumber = phoneNumber.replace(" ", "");
                        jsonObject.put("mobile", phoneNumber);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                        homeNum = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("homeNum", homeNum);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                        jobNum = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("jobNum", jobNum);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                        workFax = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("workFax", workFax);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                        homeFax = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("homeFax", homeFax);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                        pager = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("pager", pager);
                        break;
                    // Numbers of type other are skipped and never reach the output.
                    case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                        quickNum = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("quickNum", quickNum);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                        jobTel = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("jobTel", jobTel);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                        carNum = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("carNum", carNum);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
                        isdn = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("isdn", isdn);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                        tel = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("tel", tel);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
                        wirelessDev = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("wirelessDev", wirelessDev);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
                        telegram = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("telegram", telegram);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
                        tty_tdd = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("tty_tdd", tty_tdd);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                        jobMobile = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("jobMobile", jobMobile);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                        jobPager = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("jobPager", jobPager);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
                        assistantNum = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("assistantNum", assistantNum);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                        mms = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        jsonObject.put("mms", mms);
                        break;
                }
            }
            // Only email rows fill "mobileEmail"; a later address replaces an earlier one.
            if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimerType)) {
                emailAddress = phoneCursor.getString(phoneCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Email.DATA1));
                jsonObject.put("mobileEmail", emailAddress);
            }
            /***************************************************/
            /*****事件包括生日和周年********/
            /***************************************************/
            if (ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimerType)) {
                // DATA2 is the event type column; only birthday and anniversary rows are kept.
                int eventType = phoneCursor.getInt(phoneCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Event.DATA2));
                String birthday;
                String anniversary;
                if (eventType == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
                    birthday = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Event.START_DATE));
                    jsonObject.put("birthday", birthday);
                }
                if (eventType == ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY) {
                    anniversary = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Event.START_DATE));
                    jsonObject.put("anniversary", anniversary);
                }
            }

            String workMsg;
            String instantsMsg;
            if (ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimerType)) {
                // DATA5 holds the IM protocol; MSN and AIM both go to "workMsg", so a contact with
                // both keeps whichever row comes last.
                int im_type = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA5));
                if (im_type == ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN) {
                    workMsg = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA1));
                    jsonObject.put("workMsg", workMsg);
                } else if (ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM == im_type) {
                    workMsg = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA1));
                    jsonObject.put("workMsg", workMsg);
                }

                // QQ accounts are kept under a separate key from the MSN and AIM ones.
                if (ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ == im_type) {
                    instantsMsg = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA1));
                    jsonObject.put("instantsMsg", instantsMsg);
                }
            }
            String remark;
            if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimerType)) {
                //备注
                remark = phoneCursor.getString(phoneCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Note.DATA1));
                jsonObject.put("remark", remark);
            }
            String nickName;
            if (ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimerType)) {
                nickName = phoneCursor.getString(phoneCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Nickname.NAME));
                jsonObject.put("nickName", nickName);
            }
            String company;
            String jobTitle;
            String department;
            // Only custom-typed organization rows are read; work and other types are dropped.
            if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimerType)) {
                int organizationType = phoneCursor.getInt(phoneCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Organization.TYPE));
                // Company, title and department are written together, so a missing field is stored
                // as a null value, not left out.
                if (organizationType == ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM) {
                    company = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Organization.COMPANY));//公司
                    jsonObject.put("company", company);
                    jobTitle = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Organization.TITLE));    //职位
                    jsonObject.put("jobTitle", jobTitle);
                    department = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Organization.DEPARTMENT));    //部门
                    jsonObject.put("department", department);
                }
            }
            String home;
            String workPage;
            if (ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimerType)) {
                //网址
                int websiteType = phoneCursor.getInt(phoneCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Website.TYPE));
                // Custom and home sites share the "home" key; the later row wins.
                if (websiteType == ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM) {
                    home = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Website.URL));
                    jsonObject.put("home", home);
                } else if (websiteType == ContactsContract.CommonDataKinds.Website.TYPE_HOME) {
                    home = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Website.URL));
                    jsonObject.put("home", home);
                }
                if (websiteType == ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE) {
                    String homePage = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Website.URL));
                    jsonObject.put("homePage", homePage);
                }
                if (websiteType == ContactsContract.CommonDataKinds.Website.TYPE_WORK) {
                    workPage = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Website.URL));
                    jsonObject.put("workPage", workPage);
                }
            }
            String street;
            String ciry;
            String box;
            String area;
            String state;
            String zip;
            String country;
            String homeStreet;
            String homeCity;
            String homeBox;
            String homeArea;
            String homeState;
            String homeZip;
            String homeCountry;
            String otherStreet;
            String otherCity;
            String otherBox;
            String otherArea;
            String otherState;
            String otherZip;
            String otherCountry;
            // Work, home and other addresses go to separate key sets; the work set uses the bare
            // names, including "ciry" for the city.
            if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimerType)) {
                //结构化地址StructuredPostal
                int type = phoneCursor.getInt(phoneCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                // Any other address type, such as custom, is ignored.
                if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
                    //工作地址
                    street = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                    jsonObject.put("street", street);
                    ciry = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                    jsonObject.put("ciry", ciry);
                    box = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
                    jsonObject.put("box", box);
                    area = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
                    jsonObject.put("area", area);
                    state = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                    jsonObject.put("state", state);
                    zip = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                    jsonObject.put("zip", zip);
                    country = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                    jsonObject.put("country", country);
                }
                if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {
                    //家庭地址
                    homeStreet = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                    jsonObject.put("homeStreet", homeStreet);
                    homeCity = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                    jsonObject.put("homeCity", homeCity);
                    homeBox = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
                    jsonObject.put("homeBox", homeBox);
                    homeArea = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
                    jsonObject.put("homeArea", homeArea);
                    homeState = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                    jsonObject.put("homeState", homeState);
                    homeZip = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                    jsonObject.put("homeZip", homeZip);
                    homeCountry = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                    jsonObject.put("homeCountry", homeCountry);
                }
                if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER) {
                    //其他地址
                    otherStreet = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                    jsonObject.put("otherStreet", otherStreet);
                    otherCity = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                    jsonObject.put("otherCity", otherCity);
                    otherBox = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
                    jsonObject.put("otherBox", otherBox);
                    otherArea = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
                    jsonObject.put("otherArea", otherArea);
                    otherState = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                    jsonObject.put("otherState", otherState);
                    otherZip = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                    jsonObject.put("otherZip", otherZip);
                    otherCountry = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                    jsonObject.put("otherCountry", otherCountry);
                }
            }
        }
        phoneCursor.close();
        // Logs only how many contacts were read, never their names, numbers or addresses.
        Log.i("contactData", numm + " contacts");
        return contactData.toString();
    }
}
