/*
 * Checks a form element's value by its key. Four ID-card keys go through IdCardUtils.checkIdCard.
 * Every other key is matched against a regex taken from one of the current user's row groups, and
 * a category number picks the group. A single lazily created instance keeps the found regex in a
 * field, so loadRule must run before the field is read in isValid, and isValid clears it before
 * each lookup.
 */
package com.fenrevan.finaassistant.ui.archives;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.FormRowGroups;
import com.fenrevan.finaassistant.utils.IdCardUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElementValidator {

    /**
     * The numbers do not match the group suffixes. loadRule maps 2 to rowsGroup4, 4 to rowsGroup3
     * and 9 to rowsGroup12, for example.
     */
    public static final int CATEGORY_0 = 0;
    public static final int CATEGORY_1 = 1;
    public static final int CATEGORY_2 = 2;
    public static final int CATEGORY_3 = 3;
    public static final int CATEGORY_4 = 4;
    public static final int CATEGORY_5 = 5;
    public static final int CATEGORY_6 = 6;
    public static final int CATEGORY_7 = 7;
    public static final int CATEGORY_8 = 8;
    public static final int CATEGORY_9 = 9;
    public static final int CATEGORY_10 = 10;
    public static final int CATEGORY_11 = 11;
    public static final int CATEGORY_12 = 12;
    public static final int CATEGORY_13 = 13;
    public static final int CATEGORY_14 = 14;
    /**
     * Holds the regex found by the most recent loadRule call; null means the key has no rule.
     */
    private String pattern = null;

    private ElementValidator() {

    }


    private static ElementValidator instance;


    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    public static ElementValidator getInstance() {
        if (instance == null) {
            instance = new ElementValidator();
        }
        return instance;
    }

    /**
     * Returns true when a key has no rule. Returns false when the key fails the StringUtils.isNotEmpty
     * check, the value does not match, or the check throws.
     */
    public boolean isValid(int category, Element element) {
        // an empty key or a failed check counts as invalid
        boolean isValid = false;
        String key = element.getKey();
        // A null or empty key skips both checks and ends at the final return with false.
        if (StringUtils.isNotEmpty(key)) {
            if ("IDCard".equals(key) || "SpouseIDCard".equals(key) || "LegalPersonIDCard".equals(key) || "ActualOperatorIDCard".equals(key)) {
                try {
                    // Passes only when checkIdCard returns null or an empty string. An exception
                    // is caught and falls through to return false.
                    isValid = StringUtils.isEmpty(IdCardUtils.checkIdCard(element.getValue()));
                    return isValid;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reset so a regex left by an earlier call cannot apply to this key.
                pattern = null;
                loadRule(category, element);
                // A key with no rule is accepted. For example, with no current user, or a category
                // outside 0 to 14, rows stays null, pattern stays null, and the method returns
                // true.
                if (StringUtils.isNotEmpty(pattern)) {
                    try {
                        Pattern regex = Pattern.compile(pattern);
                        // matches() requires the whole value to match. The regex \d{6} accepts
                        // 123456 but rejects 1234567. A null value or an invalid regex throws, is
                        // caught, and gives false.
                        Matcher matcher = regex.matcher(element.getValue());
                        isValid = matcher.matches();
                        return isValid;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return true;
                }

            }
        }
        return isValid;
    }

    private void loadRule(int position, Element element) {
        // Stays null when there is no current user or the category has no case below.
        List<FormRowGroups.FormRow> rows = null;
        if (AppGlobals.currentUser != null) {
            switch (position) {
                case CATEGORY_0:
                    rows = AppGlobals.currentUser.rowsGroup1;
                    break;
                case CATEGORY_1:
                    rows = AppGlobals.currentUser.rowsGroup2;
                    break;
                case CATEGORY_2:
                    rows = AppGlobals.currentUser.rowsGroup4;
                    break;
                case CATEGORY_3:
                    rows = AppGlobals.currentUser.rowsGroup5;
                    break;
                case CATEGORY_4:
                    rows = AppGlobals.currentUser.rowsGroup3;
                    break;
                case CATEGORY_5:
                    rows = AppGlobals.currentUser.rowsGroup6;
                    break;
                case CATEGORY_6:
                    rows = AppGlobals.currentUser.rowsGroup7;
                    break;
                case CATEGORY_7:
                    rows = AppGlobals.currentUser.rowsGroup8;
                    break;
                case CATEGORY_8:
                    rows = AppGlobals.currentUser.rowsGroup9;
                    break;
                case CATEGORY_9:
                    rows = AppGlobals.currentUser.rowsGroup12;
                    break;
                case CATEGORY_10:
                    rows = AppGlobals.currentUser.rowsGroup10;
                    break;
                case CATEGORY_11:
                    rows = AppGlobals.currentUser.rowsGroup13;
                    break;
                case CATEGORY_12:
                    rows = AppGlobals.currentUser.rowsGroup11;
                    break;
                case CATEGORY_13:
                    rows = AppGlobals.currentUser.rowsGroup14;
                    break;
                case CATEGORY_14:
                    rows = AppGlobals.currentUser.rowsGroup15;
                    break;
            }
        }
        String key = element.getKey();
        if (rows != null) {
            for (FormRowGroups.FormRow row : rows) {
                // The loop does not break, so when several rows share the key the last row's value
                // wins. key is non-null here because isValid checked it first.
                if (key.equals(row.key)) {
                    pattern = row.value;
                }
            }
        }
    }
}
