/*
 * Represents one Stroop-style item as two color codes, one for the visible color and one for the
 * text color. At construction each code is translated into an Android ARGB color int. randomItem
 * builds an item whose two codes are chosen independently from the five defined colors.
 */
package hu.jalmetra.fiziomonitor.model;

import android.graphics.Color;

import java.util.Random;

public class StroopItem extends BaseModel {

    private int visibleColor;
    private int textColor;
    private int visibleColorInt;
    private int textColorInt;

    /**
     * Both switches map the codes 1 to 5 to fixed RGB hex strings via Color.parseColor. Any other
     * code matches no case, so that int stays at Java's default 0. Read as ARGB, 0 is fully
     * transparent black.
     */
    public StroopItem(int visibleColor, int textColor) {
        this.visibleColor = visibleColor;
        this.textColor = textColor;

        switch (visibleColor) {
            case StroopColor.BLUE:
                visibleColorInt = Color.parseColor("#0000ff");
                break;

            case StroopColor.RED:
                visibleColorInt = Color.parseColor("#ff0000");
                break;

            case StroopColor.BLACK:
                visibleColorInt = Color.parseColor("#000000");
                break;

            case StroopColor.GREEN:
                visibleColorInt = Color.parseColor("#00ff00");
                break;

            case StroopColor.YELLOW:
                visibleColorInt = Color.parseColor("#ffff00");
                break;
        }

        switch (textColor) {
            case StroopColor.BLUE:
                textColorInt = Color.parseColor("#0000ff");
                break;

            case StroopColor.RED:
                textColorInt = Color.parseColor("#ff0000");
                break;

            case StroopColor.BLACK:
                textColorInt = Color.parseColor("#000000");
                break;

            case StroopColor.GREEN:
                textColorInt = Color.parseColor("#00ff00");
                break;

            case StroopColor.YELLOW:
                textColorInt = Color.parseColor("#ffff00");
                break;
        }
    }

    public int getVisibleColor() {
        return visibleColor;
    }

    /**
     * Both setters change only the code. The matching color int computed in the constructor is not
     * recomputed, so getVisibleColorInt and getTextColorInt keep returning the original colors.
     */
    public void setVisibleColor(int visibleColor) {
        this.visibleColor = visibleColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getVisibleColorInt() {
        return visibleColorInt;
    }

    public int getTextColorInt() {
        return textColorInt;
    }

    /**
     * The switch cases and randomItem refer to these codes. A new color needs a constant here, a
     * case in both switches and an entry in randomItem's array.
     */
    public class StroopColor {
        public final static int BLUE = 1;
        public final static int RED = 2;
        public final static int BLACK = 3;
        public final static int GREEN = 4;
        public final static int YELLOW = 5;
    }

    /**
     * Each nextInt(5) call yields an index from 0 to 4, drawn separately. The text and visible
     * colors therefore match with probability 1/5. A new Random is created on every call.
     */
    public static StroopItem randomItem() {
        int[] items = {StroopColor.BLUE, StroopColor.RED, StroopColor.BLACK, StroopColor.GREEN, StroopColor.YELLOW};
        Random random = new Random();
        return new StroopItem(items[random.nextInt(items.length)], items[random.nextInt(items.length)]);
    }

}
