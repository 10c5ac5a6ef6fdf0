/*
 * Single-method callback; implementers receive a FillContent when onFinished is called.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.controller;

import com.soldador.teacherapp.HomeSchoolCommunication.bean.FillContent;

public interface UploadPicCallback {
  void onFinished(FillContent content);
}
