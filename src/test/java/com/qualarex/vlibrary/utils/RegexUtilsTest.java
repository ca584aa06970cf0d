package com.qualarex.vlibrary.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the login screen accepts as a phone number and the ID screen as an ID card number. */
public class RegexUtilsTest {

    @Test
    public void loginTakesOnlyElevenDigitMobileNumbers() {
        assertTrue(RegexUtils.isMobileNumber("13812345678"));
        assertTrue(RegexUtils.isMobileNumber("19912345678"));
        assertFalse(RegexUtils.isMobileNumber("12812345678"));
        assertFalse(RegexUtils.isMobileNumber("1381234567"));
        assertFalse(RegexUtils.isMobileNumber("138123456789"));
        assertFalse(RegexUtils.isMobileNumber("+8613812345678"));
        assertFalse(RegexUtils.isMobileNumber(null));
    }

    @Test
    public void idCardNeedsEighteenCharactersWithTheRightCheckCharacter() {
        assertTrue(RegexUtils.isIdCard("11010519491231002X"));
        assertTrue(RegexUtils.isIdCard("11010519491231002x"));
        assertTrue(RegexUtils.isIdCard("440304199001011233"));
        assertTrue(RegexUtils.isIdCard("110105491231002"));
        assertFalse(RegexUtils.isIdCard("440304199001011234"));
        assertFalse(RegexUtils.isIdCard("44030419900101123"));
        assertFalse(RegexUtils.isIdCard("4403041990010112AB"));
        assertFalse(RegexUtils.isIdCard(null));
    }
}
