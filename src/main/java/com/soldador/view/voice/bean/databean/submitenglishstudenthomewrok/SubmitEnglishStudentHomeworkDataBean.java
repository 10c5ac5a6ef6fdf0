package com.soldador.view.voice.bean.databean.submitenglishstudenthomewrok;

import java.io.Serializable;

/**
 * What a student's oral-practice submission answers with. VoiceCenterFragment only declares a
 * field of this type and reads none of its members, so it has none.
 */
public class SubmitEnglishStudentHomeworkDataBean implements Serializable {
}
