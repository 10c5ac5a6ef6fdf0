/*
 * Small static helpers for integer extremes, point distance and angle conversion.
 */
package com.renvitix.shortvideo.utils;

import android.graphics.PointF;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Utils {

    public static int getMaxValue(Integer... input){
        List<Integer> ls = Arrays.asList(input);
        // Arrays.asList is backed by the varargs array, so sorting reorders an array the caller
        // passed in directly; empty input makes get fail with an index exception, and a null
        // element throws during the sort.
        Collections.sort(ls);
        return ls.get(ls.size() - 1);
    }

    public static int getMinValue(Integer... input){
        List<Integer> ls = Arrays.asList(input);
        Collections.sort(ls);
        return ls.get(0);
    }

    public static float getTwoPointsDistance(PointF p1, PointF p2){
        float x = (p2.x - p1.x);
        float y = (p2.y - p1.y);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static double degreeToRadian(double degree){
        return degree * Math.PI / 180f;
    }

    public static double radianToDegree(double radian){
        return radian * 180f / Math.PI;
    }
}
