/*
 * Integer ids for data binding variables; InnerBrLookup in DataBinderMapperImpl maps each of these
 * same values back to its name, so the two must stay in step.
 */
package com.soldador.teacherapp;

public class BR {
  public static final int _all = 0;

  public static final int auth = 1;

  public static final int correctTask = 2;

  public static final int currentTabIndex = 3;

  public static final int itemData = 4;

  public static final int listener = 5;

  public static final int open = 6;

  public static final int preLessonTask = 7;

  public static final int studyTask = 8;

  public static final int tabIndex = 9;
}
