/*
 * Pins each util rule down with a few accepted and rejected inputs. It runs under Robolectric
 * because the phone and ID validators read the text of real EditText views, which input() builds.
 */
package com.norbelix.zhixun.util;

import android.text.SpannableStringBuilder;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules behind the update check, the phone, ID and bank-card inputs, money input and the
 * time labels of the lists.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /**
     * Builds the view on the Robolectric application context, since checkPhone and checkIDCard
     * take a view rather than a string.
     */
    private static EditText input(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void versionsCompareByEachPartAsANumber() {
        // 1.10.0 must beat 1.9.9, so the parts cannot be compared as text, where "1.10" sorts
        // before "1.9".
        assertTrue(NumberUtils.versionToInt("1.10.0") > NumberUtils.versionToInt("1.9.9"));
        assertTrue(NumberUtils.versionToInt("2.0") > NumberUtils.versionToInt("1.2.2"));
        // A version with fewer parts must map to the same value as one padded with a zero part.
        assertEquals(NumberUtils.versionToInt("1.2"), NumberUtils.versionToInt("1.2.0"));
    }

    @Test
    public void phoneNumbersAreMainlandMobiles() {
        // The padding spaces show that the text is trimmed before it is checked. The second case
        // differs only in its second digit (2), and the third has only ten digits.
        assertTrue(ValidateUtils.checkPhone(input(" 13812345678 ")));
        assertFalse(ValidateUtils.checkPhone(input("12812345678")));
        assertFalse(ValidateUtils.checkPhone(input("1381234567")));
    }

    @Test
    public void idNumbersNeedARealBirthDateAndTheCheckCharacter() {
        // A lowercase x is accepted as the check character. The second case changes only that last
        // character, and the third has 13 as its birth month.
        assertTrue(ValidateUtils.checkIDCard(input("11010519491231002x")));
        assertFalse(ValidateUtils.checkIDCard(input("110105194912310021")));
        assertFalse(ValidateUtils.checkIDCard(input("11010519491331002X")));
    }

    @Test
    public void bankCardsNeedTheLuhnCheckDigit() {
        // The first two cards differ only in the last digit, so that digit alone decides between
        // them.
        assertTrue(ValidateUtils.checkBankCard("6222020200112233446"));
        assertFalse(ValidateUtils.checkBankCard("6222020200112233441"));
        assertFalse(ValidateUtils.checkBankCard("4111111111111"));
    }

    @Test
    public void moneyInputKeepsTwoDecimals() {
        // The builder stands in for the Editable of a money field; allowInput2String edits it in
        // place.
        SpannableStringBuilder amount = new SpannableStringBuilder("12.345");
        NumberUtils.allowInput2String(amount);
        // 12.345 is cut to 12.34, not rounded to 12.35.
        assertEquals("12.34", amount.toString());
        // 12999 over a unit of 10000 is 1.2999, shown as 1.2, so the count is cut to one decimal
        // rather than rounded to 1.3.
        assertEquals("1.2", NumberUtils.convertWatchCount(12999, 10000));
    }

    @Test
    public void timeSpansGrowFromJustNowToADate() {
        // Each offset sits well inside its band, so the few milliseconds between this line and
        // each call cannot move a label across a boundary.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.getFitTimeSpanByNow(now - 30 * 1000L));
        assertEquals("5分钟前", TimeUtils.getFitTimeSpanByNow(now - 5 * 60 * 1000L));
        assertEquals("3小时前", TimeUtils.getFitTimeSpanByNow(now - 3 * 3600 * 1000L));
        assertEquals("2天前", TimeUtils.getFitTimeSpanByNow(now - 2 * 86400 * 1000L));
        // Thirty days back is past the day labels, so the result must equal the plain yyyy-MM-dd
        // date.
        assertEquals(TimeUtils.millis2String(now - 30 * 86400 * 1000L, "yyyy-MM-dd"),
                TimeUtils.getFitTimeSpanByNow(now - 30 * 86400 * 1000L));
    }
}
