/*
 * Builds an ISO format 3 PIN block as 16 hex digits. buildPinField packs the PIN with its length
 * and random filler, padAccountNumber builds the account field, and xorHexStrings combines the two
 * digit by digit. computePinBlock chains these steps and returns an empty string if any of them
 * throws.
 */
package com.mq.myvtg.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.lang.StringUtils;

/**
 * PinBlock object to generate PinBlock Hexadecimal for ISO Format
 */
public class PinBlockGenerator {
    private static char hexDigit(int x)
    {
        if (x < 0 || x > 15) {
            throw new IllegalArgumentException();
        }
        return "0123456789ABCDEF".charAt(x);
    }

    private static int hexValue(char c)
    {
        if (c >= '0' && c <= '9') {
            return c - '0';
        } else if (c >= 'A' && c <= 'F') {
            return (c - 'A') + 10;
        } else if (c >= 'a' && c <= 'f') {
            return (c - 'a') + 10;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Each character is drawn uniformly from validCf. With a length above zero, an empty validCf
     * throws; a length of zero or less gives an empty string.
     */
    public static String randomString(int length, String validCf)
    {
        String output = "";
        try {
            SecureRandom randomGenerator = SecureRandom.getInstance("SHA1PRNG");
            for (int i = 0; i < length; i++) {
                output += validCf.charAt(randomGenerator.nextInt(validCf.length()));
            }
            return output;
        } catch (NoSuchAlgorithmException e) {
            throw sneakyThrow(e);
        }
    }

    public  static String padAccountNumber(String acctNum) {
        // Takes the 12 digits just before the last one, so the account number needs at least 13
        // characters. For example, "1234567890123456" gives "456789012345" and then
        // "0000456789012345".
        String newAcctNum = acctNum.substring(acctNum.length () - 12 - 1, acctNum.length() - 1);
        // Stripped leading zeros are restored by padding with zeros: "000123456789" gives
        // "0000000123456789".
        newAcctNum = newAcctNum.replaceFirst("^0+(?!$)", "");
        return "0000"+StringUtils.leftPad(newAcctNum, 12, "0");
    }

    public static String computePinBlock(String pin, String acctNum){
        String pinHex = "";
        try {
            pinHex = xorHexStrings(buildPinField(pin), padAccountNumber(acctNum));
        }catch (Exception e){
            e.printStackTrace();
        }

        return pinHex;
    }

    public static String buildPinField(String pin) {
        String result;

        // Lengths 10 to 12 are written as A to C so that the length fits in one hex digit.
        switch (pin.length()){
            case 10:
                result = "A";
                break;
            case 11:
                result = "B";
                break;
            case 12:
                result = "C";
                break;
            default:
                result = "" + pin.length();
                break;
        }

        result = "3" + result + pin;
        // Random letters A to F fill the field to 16 characters: pin "1234" gives "341234" plus 10
        // letters.
        String randomString = randomString(16 - pin.length() - 2, "ABCDEF");
        result = result + randomString;
        result = result.substring(0, 16);

        return result;
    }

    public static String xorHexStrings(String a, String b)
    {
        char[] chars = new char[a.length()];
        // The loop runs over a's length, so b must be at least as long. Lowercase input is
        // accepted but the output is uppercase; for example, 'a' with '3' gives '9'.
        for (int i = 0; i < chars.length; i++) {
            int x = hexValue(a.charAt(i));
            int y = hexValue(b.charAt(i));
            chars[i] = hexDigit(x ^ y);
        }
        return new String(chars);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
