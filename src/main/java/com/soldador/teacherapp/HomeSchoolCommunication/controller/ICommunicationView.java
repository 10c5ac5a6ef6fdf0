/*
 * Interface whose implementer supplies a UI setup hook, its list of essay pictures, a boxed
 * filled-blank flag that may be null, and its fill content.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.controller;

import com.soldador.teacherapp.AIEssayCorrect.UploadEssayPicActivity;
import com.soldador.teacherapp.HomeSchoolCommunication.bean.FillContent;

import java.util.ArrayList;

public interface ICommunicationView {
  void setUI();
  ArrayList<UploadEssayPicActivity.EssayPic> getPics();
  Boolean hasAnyBlankFilled();
  FillContent getFillContent();
}
