/*
 * Trims a phone number, converts its digits to English, and rewrites the 00989, 989 and +989
 * prefixes to a local 09 form; null stays null.
 */
package ir.lorrilix.passenger.utils;

import helpers.AppUtils;

/**
 * Class PhoneNormalizer, decodes a normal phone
 * number and convert it to standardized phone number
 */
public class PhoneNormalizer {

    public static String normalizePhone(String phoneNumber) {
        if (phoneNumber==null){
            return null;
        }
        phoneNumber=AppUtils.toEnglishDigits(phoneNumber.trim());
        if (phoneNumber.startsWith("00989")) {
            // A bare prefix with nothing after it is returned unchanged.
            if (phoneNumber.length() > 5) {
                // E.g. "00989121234567" becomes "09121234567"; the result starts with 0, so the
                // later checks no longer match.
                phoneNumber = "09" + phoneNumber.substring(5);
            }
        }
        if (phoneNumber.startsWith("989")) {
            if (phoneNumber.length() > 3) {
                phoneNumber = "09" + phoneNumber.substring(3);
            }
        }
        if (phoneNumber.startsWith("+989")) {
            if (phoneNumber.length() > 4) {
                phoneNumber = "09" + phoneNumber.substring(4);
            }
        }
        return phoneNumber;
    }

}
