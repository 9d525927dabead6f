package com.lordefen.tx.emoj;

import android.text.Editable;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji table of the chat panel: the Unicode emoticons U+1F600–U+1F64F, with a delete key
 * after every 35 emoji and at the end, so each page of 36 ends with one.
 */
public class DisplayRules {

    public static final int PAGE_EMOJI_COUNT = 35;
    private static final String DELETE = "\u232B";
    private static List<Emojicon> all;

    public static synchronized List<Emojicon> getAllByType() {
        if (all == null) {
            all = new ArrayList<>();
            int onPage = 0;
            for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
                all.add(new Emojicon(new String(Character.toChars(cp))));
                if (++onPage == PAGE_EMOJI_COUNT) {
                    all.add(new Emojicon(DELETE));
                    onPage = 0;
                }
            }
            if (onPage > 0) {
                all.add(new Emojicon(DELETE));
            }
        }
        return all;
    }

    public static boolean isDeleteEmojicon(Emojicon emojicon) {
        return emojicon != null && DELETE.equals(emojicon.getValue());
    }

    /**
     * Deletes the selection, or else the one character (a whole emoji) before the cursor.
     */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }
}
