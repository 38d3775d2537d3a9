/*
 * Maps a single uppercase letter to one of twelve color values or round drawable resources,
 * cycling through them so that A and M share an entry, B and N the next, and so on. Both toColor
 * and toDrawable first resolve the string through PinyinHead.val and fall back to the first entry
 * when it is not a letter A–Z. Only toColor reads the Context passed to the constructor, through
 * its resources.
 */
package os.iwares.com.inspectors.common;

import android.content.Context;

import os.iwares.com.inspectors.R;

public class PinyinEnum {
    /**
     * Used only for color lookups; toDrawable returns resource ids without it.
     */
    private Context context;

    public PinyinEnum(Context context) {
        this.context = context;
    }

    /**
     * Each constant's text equals its own name, so val accepts exactly the 26 single uppercase
     * letters.
     */
    public enum PinyinHead {
        A("A"),
        B("B"),
        C("C"),
        D("D"),
        E("E"),
        F("F"),
        G("G"),
        H("H"),
        I("I"),
        J("J"),
        K("K"),
        L("L"),
        M("M"),
        N("N"),
        O("O"),
        P("P"),
        Q("Q"),
        R("R"),
        S("S"),
        T("T"),
        U("U"),
        V("V"),
        W("W"),
        X("X"),
        Y("Y"),
        Z("Z");
        private String operate;

        private PinyinHead(String operate) {
            this.operate = operate;
        }

        private String getOperate() {
            return operate;
        }

        /**
         * Scans all 26 constants in order. A null argument throws NullPointerException because
         * equals is called on it, and lowercase, empty or multi-letter strings get null.
         */
        public static PinyinHead val(String operate) {
            for (PinyinHead pinyinHead : PinyinHead.values()) {
                if (operate.equals(pinyinHead.getOperate())) {
                    return pinyinHead;
                }
            }
            // Both callers test for this null before their switch.
            return null;
        }
    }

    /**
     * The returned int is a resolved color value, not a resource id.
     */
    public int toColor(String pinyinHeadStr) {
        PinyinHead pinyinHead = PinyinHead.val(pinyinHeadStr);
        int color = 0;

        // Not a letter A-Z: use the default color
        if (pinyinHead == null) {
            // Lowercase, empty or longer strings end here with the same color as A.
            return context.getResources().getColor(R.color.colorJay);
        }

        // Cases follow the alphabet index modulo 12: P is index 15, and 15 mod 12 = 3, so P gets
        // the same color as D.
        switch (pinyinHead) {
            case A:
                color = context.getResources().getColor(R.color.colorJay);
                break;
            case B:
                color = context.getResources().getColor(R.color.colorFeb);
                break;
            case C:
                color = context.getResources().getColor(R.color.colorMar);
                break;
            case D:
                color = context.getResources().getColor(R.color.colorApr);
                break;
            case E:
                color = context.getResources().getColor(R.color.colorMay);
                break;
            case F:
                color = context.getResources().getColor(R.color.colorJun);
                break;
            case G:
                color = context.getResources().getColor(R.color.colorJul);
                break;
            case H:
                color = context.getResources().getColor(R.color.colorAug);
                break;
            case I:
                color = context.getResources().getColor(R.color.colorSep);
                break;
            case J:
                color = context.getResources().getColor(R.color.colorOct);
                break;
            case K:
                color = context.getResources().getColor(R.color.colorNov);
                break;
            case L:
                color = context.getResources().getColor(R.color.colorDec);
                break;
            // M begins the second pass through the twelve colors.
            case M:
                color = context.getResources().getColor(R.color.colorJay);
                break;
            case N:
                color = context.getResources().getColor(R.color.colorFeb);
                break;
            case O:
                color = context.getResources().getColor(R.color.colorMar);
                break;
            case P:
                color = context.getResources().getColor(R.color.colorApr);
                break;
            case Q:
                color = context.getResources().getColor(R.color.colorMay);
                break;
            case R:
                color = context.getResources().getColor(R.color.colorJun);
                break;
            case S:
                color = context.getResources().getColor(R.color.colorJul);
                break;
            case T:
                color = context.getResources().getColor(R.color.colorAug);
                break;
            case U:
                color = context.getResources().getColor(R.color.colorSep);
                break;
            case V:
                color = context.getResources().getColor(R.color.colorOct);
                break;
            case W:
                color = context.getResources().getColor(R.color.colorNov);
                break;
            case X:
                color = context.getResources().getColor(R.color.colorDec);
                break;
            // Y begins a third pass, which only Y and Z reach.
            case Y:
                color = context.getResources().getColor(R.color.colorJay);
                break;
            case Z:
                color = context.getResources().getColor(R.color.colorFeb);
                break;
            default:
                color = context.getResources().getColor(R.color.colorJay);
                break;
        }
        return color;
    }

    /**
     * Returns a drawable resource id rather than a resolved value, so no Context lookup is needed
     * here.
     */
    public int toDrawable(String pinyinHeadStr) {
        PinyinHead pinyinHead = PinyinHead.val(pinyinHeadStr);
        int drawable = 0;

        // Not a letter A-Z: use the default drawable
        if (pinyinHead == null) {
            // Same fallback as toColor: anything outside A–Z gets the first drawable.
            return R.drawable.btn_round_jay;
        }

        // Letters are assigned in the same A–L order as in toColor, so a letter's color and
        // drawable come from the same position. Keep both switches in step when entries change.
        switch (pinyinHead) {
            case A:
                drawable = R.drawable.btn_round_jay;
                break;
            case B:
                drawable = R.drawable.btn_round_feb;
                break;
            case C:
                drawable = R.drawable.btn_round_mar;
                break;
            case D:
                drawable = R.drawable.btn_round_apr;
                break;
            case E:
                drawable = R.drawable.btn_round_may;
                break;
            case F:
                drawable = R.drawable.btn_round_jun;
                break;
            case G:
                drawable = R.drawable.btn_round_jul;
                break;
            case H:
                drawable = R.drawable.btn_round_aug;
                break;
            case I:
                drawable = R.drawable.btn_round_sep;
                break;
            case J:
                drawable = R.drawable.btn_round_oct;
                break;
            case K:
                drawable = R.drawable.btn_round_nov;
                break;
            case L:
                drawable = R.drawable.btn_round_dec;
                break;
            // M repeats A's drawable, starting the second cycle.
            case M:
                drawable = R.drawable.btn_round_jay;
                break;
            case N:
                drawable = R.drawable.btn_round_feb;
                break;
            case O:
                drawable = R.drawable.btn_round_mar;
                break;
            case P:
                drawable = R.drawable.btn_round_apr;
                break;
            case Q:
                drawable = R.drawable.btn_round_may;
                break;
            case R:
                drawable = R.drawable.btn_round_jun;
                break;
            case S:
                drawable = R.drawable.btn_round_jul;
                break;
            case T:
                drawable = R.drawable.btn_round_aug;
                break;
            case U:
                drawable = R.drawable.btn_round_sep;
                break;
            case V:
                drawable = R.drawable.btn_round_oct;
                break;
            case W:
                drawable = R.drawable.btn_round_nov;
                break;
            case X:
                drawable = R.drawable.btn_round_dec;
                break;
            // Y and Z wrap to the start again, as in toColor.
            case Y:
                drawable = R.drawable.btn_round_jay;
                break;
            case Z:
                drawable = R.drawable.btn_round_feb;
                break;
            default:
                drawable = R.drawable.btn_round_jay;
                break;
        }
        return drawable;
    }
}
