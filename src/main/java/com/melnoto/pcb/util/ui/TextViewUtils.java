/*
 * Helpers for TextViews and chat strings: a watcher that toggles the hint, chat text shown with
 * emoticons, and a pair of converters between line breaks and a fixed marker so text can travel as
 * one line. Display runs replaceStrToEnter before the emoticon parsing.
 */
package com.melnoto.pcb.util.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.mibelix.utils.StringUtil;
import com.easemob.easeui.utils.EaseSmileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtils {

    /**
     * Marker that stands for a line break: replaceEnterToStr writes it and replaceStrToEnter turns
     * it back into \n.
     */
    private static String mEnterString = "#appuios#";


    public static void setHintControl(final TextView editText, final String hintString) {
        if (null == editText) return;
        editText.setHint(hintString);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Checked on every change: the hint is cleared while there is text and comes back
                // once the field is empty again.
                if (s.length() > 0) {
                    editText.setHint(null);
                } else {
                    editText.setHint(hintString);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //聊天表情显示
    public static void setSmiledTextDisplay(Context context, TextView textView, String text) {

        // Null or empty text clears the view instead of being parsed.
        if (StringUtil.isEmptyOrNull(text)) {
            textView.setText(null);
        } else {
            Spannable span = EaseSmileUtils.getSmiledText(context, replaceStrToEnter(text));

            // 设置内容
            textView.setText(span, TextView.BufferType.SPANNABLE);
        }
    }

    private static String replace(String str, String patternString, String replaceString) {
        String fromString = str;
        String toString = replaceString;
        Pattern CRLF = Pattern.compile(patternString);
        Matcher m = CRLF.matcher(fromString);
        if (m.find()) {
            // 将现有字符串中的符合Pattern的字串替换成指定字符串
            return m.replaceAll(toString);
        }
        return fromString;
    }

    public static String replaceStrToEnter(String str) {
        if (!StringUtil.isEmptyOrNull(str)) {
            return str.replace(mEnterString, "\n");
        }
        return str;
    }

    public static String replaceEnterToStr(String str) {
        if (!StringUtil.isEmptyOrNull(str)) {
            // Alternatives are tried left to right, so a \r\n pair becomes one marker, not two; a
            // lone \r or \n becomes one marker each.
            return replace(str, "(\r\n|\r|\n|\n\r)", mEnterString);
        }
        return str;
    }

    public static boolean compareStringEqual(String oldString, String newsString) {
        // Null and empty count as the same value: two empties are equal, while an empty and a
        // non-empty string are not.
        return StringUtil.isEmptyOrNull(oldString) ? StringUtil.isEmptyOrNull(newsString) : oldString.equals(newsString);
    }
}
