/*
 * Keyboard helpers for an Activity. Static key listeners and a filter limit what an EditText
 * accepts, and the other methods show or hide the soft keyboard through the InputMethodManager
 * that imm(activity) returns. isSoftShowing guesses whether the keyboard is open from the visible
 * window frame. fixInputMethodManagerLeak uses reflection to clear manager fields that still point
 * at views of the given activity.
 */
package com.lordefen.tx.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;

public class InputMethodUtils {

    /** Digits only. */
    public static KeyListener listenerNum = new NumberKeyListener() {
        @Override
        protected char[] getAcceptedChars() {
            // NumberKeyListener drops any key whose character is not in this set.
            return "0123456789".toCharArray();
        }

        @Override
        public int getInputType() {
            // The input type decides which soft keyboard appears, here the number pad.
            return InputType.TYPE_CLASS_NUMBER;
        }
    };

    /** ID card number: digits and the check letter X. */
    public static KeyListener listenerID = new NumberKeyListener() {
        @Override
        protected char[] getAcceptedChars() {
            return "0123456789Xx".toCharArray();
        }

        @Override
        public int getInputType() {
            // Text class, because the number pad has no X key.
            return InputType.TYPE_CLASS_TEXT;
        }
    };

    /** Mobile or land-line number: digits and "-". */
    public static KeyListener listenerPhoneTel = new NumberKeyListener() {
        @Override
        protected char[] getAcceptedChars() {
            return "0123456789-".toCharArray();
        }

        @Override
        public int getInputType() {
            // The phone keypad, which also offers the "-" that land-line numbers use.
            return InputType.TYPE_CLASS_PHONE;
        }
    };

    /** Lets only Chinese characters (and the middle dot of minority names) through. */
    public static InputFilter inChineseputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // 0x4E00 to 0x9FA5 is the CJK Unified Ideographs block; every other character is
                // dropped from the inserted text.
                if ((c >= 0x4E00 && c <= 0x9FA5) || c == '·') {
                    sb.append(c);
                }
            }
            // Returning null accepts the text unchanged; otherwise the filtered text replaces it.
            // For example, pasting "张a三" inserts "张三", while typing "李" returns null.
            return sb.length() == end - start ? null : sb.toString();
        }
    };

    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view the decor view's window token is used, so the keyboard can still be
        // hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void EditTextHideInput(Activity activity, EditText editText) {
        // Focus is cleared before hiding, so the field does not stay focused with no keyboard.
        editText.clearFocus();
        imm(activity).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void EditTextShowInput(Activity activity, EditText editText) {
        // requestFocus fails on a view that is not focusable, and showSoftInput needs the view
        // focused, so both focus flags are set first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        imm(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** True when the visible part of the window is shorter than the screen by more than the navigation bar. */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decor.getRootView().getHeight();
        // Example: root height 2000 px and visible bottom 1200 gives 800 > 400, true; a visible
        // bottom of 1900 gives 100 > 400, false.
        return screenHeight - rect.bottom > screenHeight / 5;
    }

    /** Clears the InputMethodManager's references to views of a finishing activity. */
    public static void fixInputMethodManagerLeak(Activity activity) {
        InputMethodManager imm = imm(activity);
        // These fields are private framework fields, so their names may be missing on some Android
        // versions; the catch below skips those.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // A field is cleared only when it holds a view of this activity, so views of other
                // activities stay referenced.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // field not present in this Android version
            }
        }
    }

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
