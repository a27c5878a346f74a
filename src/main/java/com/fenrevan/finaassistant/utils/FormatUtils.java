/*
 * Turns raw app values into display text: status codes into colours and labels, and byte counts
 * and speeds into size strings. It also turns ids into region and vocation names looked up in
 * AppGlobals.provinces and Vocation.vocationInfo. Besides that it hashes strings with MD5, makes
 * four-digit random codes, and copies an object's public fields into a string map. The methods are
 * independent, and none of them keeps state of its own.
 */
package com.fenrevan.finaassistant.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.ui.archives.bean.RYCity;
import com.fenrevan.finaassistant.ui.archives.bean.RYCounty;
import com.fenrevan.finaassistant.ui.archives.bean.Vocation;

import org.apache.commons.lang3.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormatUtils {

    /**
     * Codes -6, -5, -3, -2 and -1 share one colour, 0 through 6 a second and 7 a third; any other
     * code, including -4, returns 0.
     */
    public static int getStatusColor(int state) {
        int textColor = 0;
        switch (state) {

            case -6:
            case -5:
            case -3:
            case -2:
            case -1:
                textColor = Color.rgb(255, 68, 15);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                textColor = Color.rgb(72, 174, 255);
                break;
            case 7:
                textColor = Color.rgb(125, 200, 115);
                break;
            default:
                break;
        }
        return textColor;
    }

    /**
     * Uses the same code set as getStatusColor; an unlisted code returns "".
     */
    public static String getStatusText(int state) {
        String text = "";
        switch (state) {
            case -6:
                text = "【金融机构】 拒绝";
                break;
            case -5:
                text = "【金融机构】 驳回";
                break;
            case -3:
                text = "【示例平台】 驳回";
                break;
            case -2:
                text = "【网络公司】 驳回";
                break;
            case -1:
                text = "【网络公司】 已作废";
                break;
            case 0:
                text = "【网络公司】 编辑中";
                break;
            case 1:
                text = "【网络公司】 审核中";
                break;
            case 2:
                text = "【示例平台】 审核中";
                break;
            case 3:
                text = "【金融机构】 电话待跟进";
                break;
            case 4:
                text = "【金融机构】 电话已跟进";
                break;
            case 5:
                text = "【金融机构】 授信审核中";
                break;
            case 6:
                text = "【金融机构】 已授信";
                break;
            case 7:
                text = "【金融机构】 已发卡/放款";
                break;
            default:
                break;

        }
        return text;
    }


    public static String appendQiSuffix(String term) {
        // Treats null, empty and the literal text "null" alike, returning "" for each.
        return TextUtils.isEmpty(term) ? "" : "null".equals(term) ? "" : term + "期";
    }

    /**
     * 去除数字前面的0
     */
    public static String normalizeInt(String str) {
        try {
            // Parsing drops leading zeros, so "007" gives "7". Anything that is not an int,
            // including null or a value beyond int range, gives "".
            int numInt = Integer.parseInt(str);
            return "" + numInt;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatSize(long size) {
        if (size == 0) {
            return "";
        }
        if (size < 1024) {
            return (int) size + "B";
        }
        if (size < 1024 * 1024) {
            // Rounds to two decimals: 1536 bytes gives 1536 / 1024 * 100 = 150, so "1.5KB". A size
            // of 0, or of 1 GB and above, gives "".
            return Math.round(1.0f * size / 1024 * 100) / 100f + "KB";
        }
        if (size < 1024 * 1024 * 1024) {
            return Math.round(1.0f * size / 1024 / 1024 * 100) / 100f + "MB";
        }
        return "";
    }

    public static String formatSizePerSecond(long size) {
        if (size == 0) {
            return "";
        }
        if (size < 1024) {
            // Uses the same thresholds and rounding as formatSize, with a trailing slash.
            return (int) size + "B/";
        }
        if (size < 1024 * 1024) {
            return Math.round(1.0f * size / 1024 * 100) / 100f + "KB/";
        }
        if (size < 1024 * 1024 * 1024) {
            return Math.round(1.0f * size / 1024 / 1024 * 100) / 100f + "MB/";
        }
        return "";
    }

    public static String formatSpeed(long kSize) {
        if (kSize < 1024) {
            return kSize + "k/s";
        }
        if (kSize < 1024 * 1024) {
            // 1536 gives round(15.0) / 10 = "1.5m/s"; values from 1024 * 1024 upward give "".
            return Math.round(1.0f * kSize / 1024 * 10) / 10f + "m/s";
        }
        return "";
    }

    public static String formatRemainingTime(long contentLength, long speed) {
        if (speed == 0) {
            return "计算中...";
        }
        // Divides the length by 1024 and then by speed: 3,686,400 at speed 10 gives 360 seconds,
        // shown as "6 分 0 秒". A total of 3725 seconds gives "1 小时 2 分钟 5 秒".
        long second = Math.round(contentLength / 1024.0 / speed);
        if (second < 60) {
            return second + " 秒";
        }
        if (second < 3600) {
            return second / 60 + " 分 " + (second % 60) + " 秒";
        }
        return second / 60 / 60 + " 小时 " + second % 3600 / 60 + " 分钟 " + second % 3600 % 60
                + " 秒";
    }

    private static final String KEY_MD5 = "MD5";

    public static String md5(String param) {
        MessageDigest mdg = null;
        try {
            mdg = MessageDigest.getInstance(KEY_MD5);
            mdg.reset();
            mdg.update(param.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            // Ends the whole process if the MD5 algorithm is unavailable.
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Produces 32 lowercase hex characters; bytes below 0x10 get a leading 0, so every byte
        // contributes two digits.
        byte[] bytes = mdg.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if ((Integer.toHexString(0xFF & bytes[i])).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & bytes[i]));
            }
        }
        return sb.toString();
    }

    public static String randomCode() {
        // The value lies in [1000, 10000), so the first four characters of its decimal text are
        // the integer part; for example, 4821.37 gives "4821".
        return Double.toString(Math.random() * 9000 + 1000).substring(0, 4);
    }

    public static String formatPercent(double percent) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        // The percent instance multiplies by 100; with HALF_UP, 0.125 shows as 13% in a locale
        // that uses no fraction digits.
        nf.setRoundingMode(RoundingMode.HALF_UP);
        return nf.format(percent);
    }

    public static String nullToEmpty(String str) {
        return StringUtils.isEmpty(str) ? "" : str;
    }

    public static String getDatePart(String str) {
        if (StringUtils.isEmpty(str)) return "";
        // Keeps the text before the first 'T', such as the date part of an ISO date-time; a string
        // without a 'T' is returned whole.
        return str.split("T")[0];
    }

    /**
     * 利用反射将Object对象转换为Map<String,String>
     */
    public static Map<String, String> objectToMap(Object object) {
        if (object == null) {
            throw new NullPointerException("Object is Null");
        }
        Map<String, String> map = new HashMap<String, String>();
        // getFields returns only public fields, inherited ones included. Null values are stored as
        // null, and a field that cannot be read is skipped.
        Field[] filed = object.getClass().getFields();
        if (filed != null) {
            for (int i = 0; i < filed.length; i++) {
                try {
                    Object value = filed[i].get(object);
                    map.put(filed[i].getName(), value == null ? null : String.valueOf(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /*
     * 返回省市区的名称
    */
    public static String getRegionName(String provinceId, String cityId, String countyId) {

        String pcdName = "";
        if (AppGlobals.provinces != null) {

            for (int i = 0; i < AppGlobals.provinces.length; i++) {
                // Names are appended in the order province, city, county. A city is only looked up
                // inside the matched province, and a county only inside the matched city, so a
                // missing or unmatched id ends the name at that level.
                if (StringUtils.isNotEmpty(provinceId)
                        && provinceId.equals(AppGlobals.provinces[i].provinceId)) {
                    pcdName += AppGlobals.provinces[i].provinceName;
                    if (StringUtils.isNotEmpty(cityId)) {
                        // 获取城市
                        List<RYCity> city = AppGlobals.provinces[i].cities;
                        for (int j = 0; j < city.size(); j++) {
                            if (cityId.equals(city.get(j).cityId)) {
                                pcdName += city.get(j).cityName;
                                // 获取区县
                                List<RYCounty> county = city
                                        .get(j).counties;
                                if (StringUtils.isNotEmpty(countyId)) {
                                    for (int k = 0; k < county.size(); k++) {
                                        if (countyId.equals(county.get(k).countyId)) {
                                            pcdName += county.get(k).countyCName;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // When provinces are not loaded, the raw ids are concatenated in place of names.
            pcdName += provinceId + cityId + countyId;
        }
        return pcdName;
    }


    //获取行业id对应的名称
    public static String[] getVocationPath(String vocationId) {
        String[] vocationText = new String[]{"", ""};

        // Returns {"", ""} when the data is not loaded or the id is empty; otherwise the last
        // matching entry supplies the path name and the id.
        if (Vocation.vocationInfo == null || !StringUtils.isNotEmpty(vocationId)) {
            return vocationText;
        }
        for (int i = 0; i < Vocation.vocationInfo.length; i++) {
            if (Vocation.vocationInfo[i].VocationId.equals(vocationId)) {                       //对应相应的id获取名称
                vocationText[0] = Vocation.vocationInfo[i].VocationPathName;
                vocationText[1] = Vocation.vocationInfo[i].VocationId;
            }
        }
        return vocationText;
    }


    //最多保留四位小数，去掉末尾的0
    public static String formatDecimal(String degString) {
        Double degDouble = Double.parseDouble(degString);
        String pattern = "0.####";
        // Keeps up to four fraction digits and drops trailing zeros: "3.140000" gives "3.14" and
        // "2.123456" gives "2.1235". A non-numeric string throws NumberFormatException.
        DecimalFormat myFormatter = new DecimalFormat(pattern);
        String output = myFormatter.format(degDouble);
        return output;
    }

}
