package com.norbelix.zhixun.util;

import android.text.Editable;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字、金额、版本号和敏感号码的显示转换
 */
public class NumberUtils {

    /**
     * "1.2.2" (a leading "v" or other non-digit text is ignored) as major * 1000000 + minor * 1000
     * + patch, so larger versions give larger numbers; missing parts count as 0 ("1.2" equals
     * "1.2.0"). Throws NumberFormatException when there is no major number.
     */
    public static int versionToInt(String version) {
        String[] parts = version.replaceAll("[^0-9.]", "").split("\\.");
        int result = Integer.parseInt(parts[0]);
        for (int i = 1; i < 3; i++) {
            result = result * 1000 + (i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0);
        }
        return result;
    }

    /**
     * count divided by unit, cut (not rounded) to one decimal, without a trailing ".0":
     * (12345, 10000) gives "1.2", (10000, 10000) gives "1". Callers append the unit letter.
     */
    public static String convertWatchCount(int count, int unit) {
        BigDecimal value = new BigDecimal(count).divide(new BigDecimal(unit), 1, RoundingMode.DOWN);
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * Amount in yuan with two decimals, rounded half up, no grouping: 12.5f gives "12.50".
     */
    public static String float2String(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Money input rule: removes every character after the second decimal place, so "12.345"
     * becomes "12.34". Input without a point is left as it is.
     */
    public static void allowInput2String(Editable s) {
        int point = s.toString().indexOf('.');
        if (point >= 0 && s.length() - point - 1 > 2) {
            s.delete(point + 3, s.length());
        }
    }

    /**
     * Bank card number showing only its last four digits: "**** **** **** 1234".
     */
    public static String bankCardString(String cardNo) {
        if (cardNo == null || cardNo.length() < 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /**
     * ID number with its first four and last four characters kept and the rest as '*':
     * "330102199001011234" gives "3301**********1234". Eight characters or fewer stay as they are.
     */
    public static String idCardString(String idCard) {
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        return idCard.substring(0, 4) + stars(idCard.length() - 8) + idCard.substring(idCard.length() - 4);
    }

    /**
     * Name with only its last character shown: "张三" gives "*三", "欧阳娜娜" gives "***娜". A
     * single character stays as it is.
     */
    public static String nameString(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        return stars(name.length() - 1) + name.substring(name.length() - 1);
    }

    /**
     * Phone number with its first three and last four digits kept: "13812345678" gives
     * "138****5678". Seven characters or fewer stay as they are.
     */
    public static String phoneString(String phone) {
        if (phone == null || phone.length() <= 7) {
            return phone;
        }
        return phone.substring(0, 3) + stars(phone.length() - 7) + phone.substring(phone.length() - 4);
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
