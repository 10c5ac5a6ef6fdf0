/*
 * Static helpers: parse a date string into a Calendar, write 0 to 99 as Chinese numeral
 * characters, map an integer to a weekday label, and open a web page with a white title bar set in
 * its parameters.
 */
package com.soldador.schoolmaster.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.utils.NoSchemeDispatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * string 转 Calendar，解析失败返回 null.
     * @param str
     * @param format
     */
    public static Calendar strToCalendar(String str, String format){
        // Null or empty input returns null before any parsing.
        if(str == null || str.length() ==0)return null;
        Calendar calendar = null;
        try {
            calendar = Calendar.getInstance(Locale.CHINA);
            // Only ParseException is caught, so an invalid pattern in format throws out of this
            // method.
            Date date = new SimpleDateFormat(format).parse(str);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return calendar;
    }
    // 阿拉伯数字转成大写汉字 只能转换为两位数
    private static String []  uppers=  {"0", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    public static String numToUpper(int num){
        StringBuilder sb = new StringBuilder();
        // Valid input is 0 to 99. Zero yields the digit character, negatives fail on the array
        // index, and 100 and above return an empty string.
        if(num <= 10 ){       // 0-10
            sb.append(uppers[num]);
        }else if(num < 100){  // 11-99
            int s = num/10;
            int g = num%10;
            // For example, 25 gives s=2 and g=5, producing 二十五. Then 15 gives 十五, with no leading
            // one, and 20 gives 二十, with the zero unit dropped.
            if(s>1){
                sb.append(uppers[s]).append(uppers[10]);
            }else {
                sb.append(uppers[10]);
            }
            if(g != 0){
                sb.append(uppers[g]);
            }
        }
        return sb.toString();
    }


    // 阿拉伯数字转周几
    private static String[] weeks={"日", "一", "二", "三", "四", "五", "六"};
    public static String numToWeek(int num){
        // 0 and 7 both map to 周日 and 3 maps to 周三. A negative input leaves a negative remainder
        // and fails on the array index.
        return "周"+weeks[num%7];
    }

    /**
     * 跳转到web页面
     * @param activity
     * @param url
     * @param jsonObject
     */
    public static void gotoWeb(Activity activity, String url, JSONObject jsonObject){
        // The caller's object is modified in place, and any existing titleBarColor is overwritten.
        jsonObject.put("titleBarColor","white");
        NoSchemeDispatcher.gotoWebPage(activity
                , url, jsonObject);
    }

}
