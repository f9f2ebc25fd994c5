/*
 * Keeps one shared generator whose createBitmap() picks a new four-character code, stores it and
 * paints it on a 200 by 70 bitmap. getCode() returns only that stored value, so it must be read
 * after the createBitmap() call whose image is shown, and any later call replaces it.
 */
package com.norbelix.zhixun.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：随机 4 位字符绘制成 Bitmap，getCode() 返回最近一次生成的字符
 */
public class PicCodeUtil {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int FONT_SIZE = 44;
    private static final int LINE_COUNT = 4;

    private static PicCodeUtil mInstance;

    private final Random random = new Random();
    /**
     * Shared with getCode(); overwritten on every createBitmap().
     */
    private String code;

    public static PicCodeUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PicCodeUtil();
        }
        return mInstance;
    }

    /**
     * Makes a new random code and draws it, each character in its own colour, tilt and height,
     * over a light background crossed by a few random lines.
     */
    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder(CODE_LENGTH);
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        // 200 / 5 gives 40 px slots, one spare, so four characters fit with room at the right
        // edge.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            // nextInt(11) - 5 gives -5..5, so each character leans by -0.5 to 0.5.
            paint.setTextSkewX((random.nextInt(11) - 5) / 10f);
            // Slot i starts at 40 * i + 20 plus 0..19 px of jitter, so the fourth character starts
            // between 140 and 159.
            int x = step * i + step / 2 + random.nextInt(step / 2);
            // 35 + 14 + 0..13 - 7 puts the baseline between 42 and 55, low enough that the 44 px
            // glyphs stay inside the 70 px height.
            int y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(HEIGHT / 5) - HEIGHT / 10;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * The code drawn by the last createBitmap(); null before the first one.
     */
    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel stays below 160, so text and lines stay darker than the 238 grey
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
