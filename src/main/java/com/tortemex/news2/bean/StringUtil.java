/*
 * Static helpers for the news app's text handling: checking emails, phone numbers, nicknames,
 * tokens and codes against fixed rules, stripping whitespace and shortening strings, turning
 * decimal number strings into base 36 for joined URL segments, and turning raw counts and prices
 * into short display strings with 万 and 亿 units. The methods keep no shared state, and the private
 * constructor stops the class from being instantiated. The methods depend on each other only by
 * direct calls: buildURLBySeparator runs each item through baseString, getPushMessageNewsNum
 * relies on isBiggerThan99, isNumberic on isAsciiNumeric, getStr on isChineseCharacter, and
 * isInterceptedNickName loads its word list through readAssetsTxt.
 */
package com.tortemex.news2.bean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    private static final String PATTERN_EMAIL = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)$";
    /**
     * Exactly 11 digits beginning with 1; a country prefix, spaces or dashes make it fail.
     */
    private static final String PATTERN_CELL_PHONE = "^1\\d{10}$"; 
    /**
     * Digit alphabet for baseString: a remainder r maps to charAt(r), which covers every base up
     * to 36.
     */
    private static final String BASE_MAX = "0123456789abcdefghijklmnopqrstuvwxyz";
    /**
     * Scale units for the display formatters: TEN_THOUSAND is one 万 and HUNDRED_MILLION is one 亿.
     */
    private static final int MILLION = 1000000;
    private static final int TEN_THOUSAND = 10000;
    private static final int THOUSAND = 1000;
    private static final int HUNDRED_MILLION = 100000000;

    private StringUtil() {
    }

    /* 去除空格*/
    public static String replaceSPaceAndEnterChar(String str) {
        String retStr = str;
        if (TextUtils.isEmpty(str)) {
            return retStr;
        }
        // \s already includes tab, newline and carriage return, so every whitespace character is
        // removed: "a b\nc" becomes "abc".
        retStr = str.replaceAll("[\\s\t\n\r]", "");
        return retStr;
    }

    public static boolean isValuedEmailStr(String email) {
        boolean result = false;
        if (TextUtils.isEmpty(email)) {
            return result;
        }
        // matches() tests the whole string, not a substring, so trailing text after a valid
        // address fails.
        Pattern p = Pattern.compile(PATTERN_EMAIL);
        Matcher m = p.matcher(email);
        result = m.matches();
        return result;
    }

    /*截取字符串*/
    public static String subString(String str, int start, int end) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        int length;
        if (str.length() > end) {
            length = end;
        } else {
            length = str.length();
        }
        try {
            // Truncation happens only when the string is longer than end, and the kept part stops
            // one character before end to leave room for the ellipsis: ("abcdefgh", 0, 5) gives
            // "abcd...". A string of length end or less comes back unchanged.
            if (length == end && str.length() > end) {
                str = str.substring(start, length - 1) + "...";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static boolean isValuedChineseCellPhoneNumber(String mobileStr) {
        boolean result = false;
        if (TextUtils.isEmpty(mobileStr)) {
            return result;
        }
        Pattern p = Pattern.compile(PATTERN_CELL_PHONE);
        Matcher m = p.matcher(mobileStr);
        result = m.matches();
        return result;
    }

    /*限制搜索字段长度*/
    public static boolean isValuedSearchWord(String key) {
        boolean result = false;
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        // Passes only when the key is non-empty and at most 255 characters long.
        return key.length() < 256;
    }

    /*字母数字汉字*/
    public static boolean isLetterDigitOrChinese(String str) {
        // Only ASCII letters, digits and CJK ideographs from U+4E00 to U+9FA5; any space,
        // punctuation or other script fails.
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches(regex);
    }

    /**
     * 验证昵称是否可用
     *
     * @param nickname 昵称
     * @return true-有效，false-无效
     */
    public static boolean isUsableNickName(String nickname) {
        // Same character rule as isLetterDigitOrChinese.
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        if (TextUtils.isEmpty(nickname)) {
            return false;
        }
        return nickname.matches(regex);
    }

    /**
     * 匹配关键字
     * @param mContext
     * @param nickname
     * @return true-不可用，false-可用
     */
    public static boolean isInterceptedNickName(Context mContext, String nickname) {
        // Reads assets/intercepted_word.txt; if the asset is missing or empty, no nickname is
        // blocked.
        String word = readAssetsTxt(mContext, "intercepted_word");
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        // The file is one '|'-separated list, and the pipe is escaped because split takes a regex.
        // Entries are compared exactly, with no trimming or case folding.
        String[] words = word.split("\\" + "|");
        for (String tempWord : words) {
            if (TextUtils.equals(tempWord, nickname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 读取assets下的txt文件，返回utf-8 String
     * @param context
     * @param fileName 不包括后缀
     * @return 读取失败的会返回""
     */
    private static String readAssetsTxt(Context context, String fileName) {
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName + ".txt");
            // available() is taken as the asset's full size, and the buffer is filled by a single
            // read call.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.

            return new String(buffer, "utf-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Any IOException, including a missing asset, gives an empty string, which
            // isInterceptedNickName treats as no word list.
            return "";
        }
    }

    /**
     * 清除所有字符串中空白字符
     * @param text
     * @return
     */
    public static String clearBlankCharacterFrom(String text) {
        String retStr = text;
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // \s* also matches empty runs, but replacing those with "" changes nothing, so the effect
        // is that all whitespace is stripped.
        retStr = text.replaceAll("\\s*", "");
        return retStr;
    }

    /**
     * 获取最大的半角字符个数/2
     *
     * @param string
     * @param maxLengh
     * @return
     */
    public static String getStr(String string, int maxLengh) {
        // Null input becomes "", which then returns "" through the length check below.
        if (TextUtils.isEmpty(string)) {
            string = "";
        }
        String temp = string;
        int length = temp.length();
        int i = 0;
        float count = 0;
        if (length < maxLengh) {
            return string;
        }
        // Each non-Chinese character counts 0.5 and each Chinese character counts 1, and the loop
        // stops once the count reaches maxLengh. With maxLengh 3, "abcdefgh" keeps 6 characters
        // ("abcdef") and "中文字符串" keeps "中文字".
        while (i < length && count < maxLengh) {
            if (!isChineseCharacter(temp.charAt(i))) {
                count = (float) (count + 0.5);
            } else {
                count = count + 1;
            }
            i++;
        }
        return temp.substring(0, i);
    }

    /**
     * 判断是否为汉字
     *
     * @param c
     * @return
     */
    public static boolean isChineseCharacter(Character c) {
        // The range runs from U+4E00 to U+9FBB, wider than the U+9FA5 limit used by the nickname
        // regexes.
        if (c <= 0x9fbb && c >= 0X4e00) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 数字转换成N进制
     *
     * @param string NUM
     * @param base   进制
     * @return 进制最大为36,超过36进制时原样返回
     */
    public static String baseString(String string, int base) {
        if (TextUtils.isEmpty(string) || base > 36) {
            return string;
        }
        // Non-numeric input makes Long.valueOf throw NumberFormatException, which reaches the
        // caller.
        long num = Long.valueOf(string);
        StringBuilder sb = new StringBuilder();
        Stack<Character> stack = new Stack<Character>();
        int tmp;
        // Repeated division yields digits least significant first, and the stack reverses them.
        // Base 16, "255": 255 % 16 = 15 gives 'f', leaving 15, which gives another 'f', so the
        // result is "ff". Base 36, "1000": remainder 28 gives 's', quotient 27 gives 'r', so the
        // result is "rs".
        while (num != 0) {
            tmp = (int) (num % base);
            num = num / base;
            stack.push(StringUtil.BASE_MAX.charAt(tmp));
        }
        while (!stack.isEmpty()) {
            sb.append(stack.pop());
        }
        return sb.toString();
    }

    /**
     * 一个list转化成String,以（separator）间隔
     *
     * @param list 要拼接的字符串
     * @param separator 分隔符
     * @return
     */
    public static String appendListBySeparator(Iterator<String> list, String separator) {
        // A null iterator or an empty separator gives "".
        if (list == null || TextUtils.isEmpty(separator)) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            while (list.hasNext()) {
                sb.append(list.next());
                // The separator goes only between items, because hasNext is checked after each
                // append: a, b, c with "," gives "a,b,c".
                if (list.hasNext()) {
                    sb.append(separator);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception from the iterator discards the partial result.
            return "";
        }
    }

    /**
     * 一个list转化成String,以（separator）间隔,每项先转换为36进制
     *
     * @param list 要拼接的数字字符串
     * @param separator 分隔符
     * @return
     */
    public static String buildURLBySeparator(Iterator<String> list, String separator) {
        if (list == null || TextUtils.isEmpty(separator)) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            while (list.hasNext()) {
                // Each item is converted with base 36, so "1000", "35" with "_" give "rs_z".
                sb.append(StringUtil.baseString(list.next(), 36));
                if (list.hasNext()) {
                    sb.append(separator);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            // A non-numeric item makes baseString throw, and the whole result becomes "" rather
            // than a partial list.
            return "";
        }
    }

    /**
     * 创建用户阅读记录<"1", "2", "3", "4">
     *
     * @param pre 记录的各项内容
     * @return
     */
    public static String createUserReadRecordBy(String... pre) {
        // No arguments gives "" rather than "<>".
        if (pre == null || pre.length == 0) {
            return "";
        }
        StringBuilder rtnTxt = new StringBuilder("<");
        for (int i = 0; i < pre.length; i++) {
            // Empty or null entries keep their slot as an empty field, so ("1", null, "3") gives
            // "<1,,3>".
            if (TextUtils.isEmpty(pre[i])) {
                rtnTxt.append("");
            } else {
                rtnTxt.append(pre[i]);
            }
            if (i < pre.length - 1) {
                rtnTxt.append(",");
            }
        }
        rtnTxt.append(">");
        return rtnTxt.toString();
    }

    /**
     * 编码url的参数
     *
     * @param param 参数
     * @return
     */
    public static String encodeGetParamsByUTF_8(String param) {
        if (TextUtils.isEmpty(param)) { return param; }
        try {
            // URLEncoder uses form encoding, where a space becomes '+', so swapping '+' for %20
            // gives the percent-escape form. A literal '+' in the input was already turned into
            // %2B and is not affected.
            return URLEncoder.encode(param, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the encoding call throws.
        return "";
    }

    /**
     * 根据后台返回的单位为分的int值，返回显示价格
     *
     * @param price 分，所以6800是68块
     * @return
     */
    public static String getShowingPriceStr(int price) {
        // Integer division splits the amount in fen into yuan, the tens digit (jiao) and the units
        // digit (fen), so 6805 gives "68.05" and 5 gives "0.05".
        int yuan = price / 100;
        int jiao = (price % 100) / 10;
        int fen = (price % 100) % 10;

        StringBuilder priceStr = new StringBuilder();
        priceStr.append(yuan).append(".").append(jiao).append(fen);
        return priceStr.toString();
    }

    /**
     * 根据价格返回显示价格，达到百万时以万为单位
     *
     * @param price 价格
     * @return
     */
    public static String getGoodsPriceFrom(double price) {
        StringBuilder priceStr = new StringBuilder();
        long a = (long) price;
        // a is the whole part and b the rounded hundredths; 12.5 gives a = 12 and b = 50, shown as
        // "12.50", while 12.0 shows as "12".
        long b = Math.round(price * 100) % 100;
        if (a < MILLION) {
            priceStr.append(a);
            if (b > 0) {
                priceStr.append(".").append(b / 10).append(b % 10);
            }
        } else {
            // From one million up, the price is shown in 万 with one truncated decimal, taken from
            // the thousands digit: 1234567 gives 123 and 4, so "123.4万"; a zero thousands digit
            // drops the decimal.
            long p = a / TEN_THOUSAND;
            long q = (a % TEN_THOUSAND) / THOUSAND;
            priceStr.append(p);
            if (q > 0) {
                priceStr.append(".").append(q);
            }
            priceStr.append("万");
        }
        return priceStr.toString();
    }

    /**
     * 新闻数超过99时返回"99"
     *
     * @param num
     * @return "99" or num
     */
    public static String getPushMessageNewsNum(String num) {
        // Null or non-numeric input is returned as given, because isBiggerThan99 reports false for
        // it.
        if (isBiggerThan99(num)) {
            return "99";
        } else {
            return num;
        }
    }

    public static boolean isBiggerThan99(String num) {
        try {
            if (Integer.parseInt(num) > 99) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Parse failures, including null, count as not bigger than 99.
            return false;
        }
    }

    /**
     * 获得实际阅读次数
     *
     * @param readNum
     * @return
     */
    public static String getTimesStr(String readNum) {
        if (TextUtils.isEmpty(readNum)) { return ""; }
        StringBuilder builder;
        try {
            builder = new StringBuilder();
            long num = Long.parseLong(readNum);
            // Zero or negative shows "0", and below 10000 the number shows as is.
            if (num <= 0) {
                builder.append(0);
            } else if (num >= 0 && num < TEN_THOUSAND) {
                builder.append(num);
            } else if (num >= TEN_THOUSAND && num < HUNDRED_MILLION) {
                // Values in 万 keep one truncated decimal, even when it is 0: 12345 gives "1.2万"
                // and 10000 gives "1.0万".
                long p = num / TEN_THOUSAND;
                long q = (num % TEN_THOUSAND) / THOUSAND;
                builder.append(p).append(".").append(q).append("万");
            } else if (num >= HUNDRED_MILLION) {
                // 250000000 gives p = 2 and q = 50000000 / 10000000 = 5, so "2.5亿".
                long p = num / HUNDRED_MILLION;
                long q = (num % HUNDRED_MILLION) / (HUNDRED_MILLION / 10);
                builder.append(p).append(".").append(q).append("亿");
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when parsing fails, for example on "12a" or a value too large for long.
        return "";
    }

    /**
     * 获得投票实际阅读次数
     *
     * @param readNum
     * @return
     */
    public static String getVoteJionReadNumStr(String readNum) {
        if (TextUtils.isEmpty(readNum)) { return ""; }
        StringBuilder builder;
        try {
            builder = new StringBuilder();
            long num = Long.parseLong(readNum);
            if (num <= 0) {
                builder.append(0);
            } else if (num < TEN_THOUSAND) {
                builder.append(num);
            } else if (num >= MILLION) {
                if (num < HUNDRED_MILLION) {
                    long wan = num / TEN_THOUSAND;
                    long qian = (num % TEN_THOUSAND) / THOUSAND;
                    if (qian >= 5) {
                        wan += 1;
                        // Rounding up can reach 10000 万, so 99995000 is shown as "1亿" instead of
                        // "10000万".
                        if (wan == TEN_THOUSAND) {
                            builder.append(1).append("亿");
                        } else {
                            builder.append(wan).append("万");
                        }
                    } else {
                        builder.append((wan)).append("万");
                    }
                } else {
                    // At 100 million and above, the count is truncated to whole 亿: 250000000 gives
                    // "2亿".
                    long yi = num / HUNDRED_MILLION;
                    builder.append(yi);
                    builder.append("亿");
                }
            } else {
                try {
                    double d = num;
                    // Between 10000 and 999999, the count is shown in 万 and rounded half up to one
                    // decimal: 12345 gives 1.2345, shown as "1.2万", and 999999 gives "100.0万".
                    BigDecimal bigDecimal = new BigDecimal(d / TEN_THOUSAND);
                    BigDecimal setScale = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                    builder.append(setScale.doubleValue()).append("万");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
            // Strips a trailing ".0", so "2.0万" becomes "2万" and "100.0万" becomes "100万"; only the
            // middle range produces a decimal point.
            return builder.toString().replace(".0","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 校验token格式
     *
     * @param ifengToken
     * @return
     */
    public static boolean isValuedIfengToken(String ifengToken) {
        if (TextUtils.isEmpty(ifengToken)) {
            return false;
        }
        // Leading and trailing whitespace is ignored, and the only check is the case-sensitive
        // "fhl" prefix.
        if (ifengToken.trim().startsWith("fhl")) {
            return true;
        }
        return false;
    }

    /**
     * 匹配验证码format
     *
     * @param requirementCode
     * @return
     */
    public static boolean isValuedRequireMentCode(String requirementCode) {
        if (!TextUtils.isEmpty(requirementCode)) {

            // The trimmed code must be longer than 4 characters and both start and end with "AA";
            // the length check rules out "AAA" and "AAAA", where the two markers overlap or touch
            // with nothing between them.
            if (requirementCode.trim().length() > 4 && requirementCode.trim().startsWith("AA") && requirementCode.trim().endsWith("AA")) {
                return true;
            }

        }
        return false;

    }

    /**
     * 设置部分字体颜色、大小
     *
     * @param content
     * @param color
     * @return
     */
    public static SpannableString setSpan(String content, int start, int end, int color) {
        SpannableString spanString = new SpannableString(content);
        try {
            ForegroundColorSpan span = new ForegroundColorSpan(start);
            // Characters before end are enlarged 1.34 times and get their own foreground color;
            // characters from end to the end of content take color.
            spanString.setSpan(span, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new RelativeSizeSpan(1.34f), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span = new ForegroundColorSpan(color);
            spanString.setSpan(span, end, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanString;
    }

    /**
     * 验证字符串中的内容是否全为数字
     * @param str
     * @return
     */
    public static boolean isNumberic(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0, length = str.length(); i < length; i++) {
            // Only ASCII 0 to 9 count, so signs, decimal points and full-width digits all give
            // false.
            if (!isAsciiNumeric(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符是否是数字
     * @param ch
     * @return 如果是数字返回true,不是就返回false。
     */
    public static boolean isAsciiNumeric(char ch) {
        return (ch >= '0' && ch <= '9');
    }

    /**
     * 判断字符是否是字母
     * @param ch
     * @return
     */
    public static boolean isAsciiAlpha(char ch) {
        return ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z';
    }

    /**
     * 限制String 长度，多出的显示为 ...
     * @param desc
     * @param maxLength
     * @return
     */
    public static String transTextLimitByMaxLength(String desc, int maxLength) {
        // Keeps exactly maxLength characters and then adds "...", so the result is maxLength + 3
        // long: ("abcdef", 4) gives "abcd...". A maxLength of zero or less leaves the text
        // unchanged.
        desc = !TextUtils.isEmpty(desc) && maxLength > 0 && desc.length() > maxLength ?
                desc.substring(0, maxLength) + "..." : desc;
        return desc;
    }

    public static String getAlphaFromString(String alpha) {
        String retString = "#4D000000";
        try {
            int percent = Integer.parseInt(alpha);
            int orignal = Integer.parseInt("FF", 16);
            // alpha is a transparency percentage. The opaque part is (100 - percent) × 255 / 100,
            // rounded, for the alpha byte of a black ARGB color: "50" gives 127.5, rounded to 128,
            // so "#80000000".
            float index = (100 - percent) * orignal * 1.0f / 100;
            int round = Math.round(index);
            String upperCase = Integer.toHexString(round);
            // Pads one-digit hex to two, so "95" gives 12.75, rounded to 13, which is "d", giving
            // "#0D000000". Non-numeric input keeps the default.
            String finalAlphaStr = upperCase.length() < 2 ? "0" + upperCase : upperCase;
            retString = "#" + finalAlphaStr.toUpperCase() + "000000";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * Returns the parsed value, or defaultValue for empty input or anything parseInt rejects, such
     * as "12a" or a number outside int range.
     */
    public static int safeParseStringToInt(String desc, int defaultValue) {
        if (TextUtils.isEmpty(desc)) {
            return defaultValue;
        }
        try {
            defaultValue = Integer.parseInt(desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
