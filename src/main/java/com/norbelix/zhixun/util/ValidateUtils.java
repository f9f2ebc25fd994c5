package com.norbelix.zhixun.util;

import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 手机号、身份证号、银行卡号的格式校验
 */
public class ValidateUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * Mainland mobile number: the trimmed text is 11 digits starting with 1 and then 3 to 9.
     */
    public static boolean checkPhone(EditText editText) {
        return editText.getText().toString().trim().matches("1[3-9]\\d{9}");
    }

    /**
     * 18-character resident ID: 17 digits (not starting with 0) and a check character, a real
     * birth date yyyyMMdd at positions 7 to 14 from 1900 on, and the GB 11643 check character
     * (weights 7 9 10 5 8 4 2 1 6 3 7 9 10 5 8 4 2, sum mod 11 indexes "10X98765432"; x is
     * accepted for X).
     */
    public static boolean checkIDCard(EditText editText) {
        String id = editText.getText().toString().trim().toUpperCase(Locale.US);
        if (!id.matches("[1-9]\\d{16}[0-9X]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        if (id.substring(6, 8).compareTo("19") < 0) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    /**
     * Bank card number: 16 to 19 digits passing the Luhn check.
     */
    public static boolean checkBankCard(String cardNo) {
        if (!cardNo.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = cardNo.length() - 1, pos = 0; i >= 0; i--, pos++) {
            int d = cardNo.charAt(i) - '0';
            if (pos % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
