/*
 * Appends an InputFilter to an EditText that refuses any edit leaving a leading dot, a second dot,
 * or more than the given number of decimal digits. Filters already on the field are kept ahead of
 * it.
 */
package common.sdk.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Stand-in for the maker's SDK input filter utility: limits the digits after the decimal point.
 */
public class InputFilterUtils {

    public static void setDecimalDigits(EditText editText, final int digits) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would be after the edit: the old text with dstart..dend
                // replaced by the inserted characters.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (result.startsWith(".")) {
                    // Returning "" drops the whole insertion and returning null accepts it
                    // unchanged; with digits 2, typing 6 after 7000.45 gives 7000.456 and is
                    // dropped.
                    return "";
                }
                int dot = result.indexOf('.');
                if (dot >= 0) {
                    if (result.indexOf('.', dot + 1) >= 0) {
                        return "";
                    }
                    if (result.length() - dot - 1 > digits) {
                        return "";
                    }
                }
                return null;
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
