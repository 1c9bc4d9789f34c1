/*
 * Converts each char of a string to lowercase pinyin without tones and joins the syllables with no
 * separator, so 重庆 gives chongqing.
 */
package com.torteren.docity.widget.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音（小写，不带声调）
 */
public class PinYin {

    /**
     * 多音字在地名中的读音，pinyin4j给出的第一个读音与之不同
     */
    private static final Map<Character, String> PLACE_READINGS = new HashMap<Character, String>();

    /**
     * Shared by every call; the static block configures it once before first use.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // This map is consulted before pinyin4j, so these four characters always get the listed
        // reading.
        PLACE_READINGS.put('重', "chong");
        PLACE_READINGS.put('长', "chang");
        PLACE_READINGS.put('厦', "xia");
        PLACE_READINGS.put('都', "du");
    }

    public static String getPinYin(String input) {
        StringBuilder sb = new StringBuilder();
        // A null input throws here.
        for (char c : input.toCharArray()) {
            String reading = PLACE_READINGS.get(c);
            if (reading == null) {
                try {
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                    // Heteronyms take pinyin4j's first reading; when pinyin4j gives no reading,
                    // the char is kept as it is.
                    reading = (readings != null && readings.length > 0) ? readings[0] : String.valueOf(c);
                } catch (Exception e) {
                    // A conversion error also keeps the char, so one bad char does not abort the
                    // whole string.
                    reading = String.valueOf(c);
                }
            }
            sb.append(reading);
        }
        return sb.toString();
    }
}
