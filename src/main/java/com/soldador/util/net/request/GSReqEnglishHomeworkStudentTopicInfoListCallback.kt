/*
 * Converts a student's English-homework topic list into the EnglishVoiceDataBean used by the voice
 * views. Each topic becomes an EnglishVoiceQuestionsBean. Unlike the statistics callback, it
 * copies answerResult directly instead of deriving it from a colour. It also carries
 * student-specific fields: follow-read, per-student results, the student score and the corrected
 * flag. The finished bean goes to modelCallback.success, and both failure hooks call super and
 * then modelCallback.error.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceAnswerParsingBean
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceDataBean
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceQuestionsBean
import com.soldador.view.voice.bean.databean.submitenglishstudenthomewrok.RawEnglishHomeworkStudent
import com.solvadex.utils.LangUtil
import com.lzy.okgo.model.Response

class GSReqEnglishHomeworkStudentTopicInfoListCallback(private val modelCallback: GSReq.ModelCallback<EnglishVoiceDataBean>): GSJsonCallback<RawEnglishHomeworkStudent>() {

    override fun onSuccess(body: RawEnglishHomeworkStudent) {
        val englishVoiceDataBean = EnglishVoiceDataBean()
        val questionsBeans = ArrayList<EnglishVoiceQuestionsBean>()
        // An empty list still delivers a bean with an empty questions list. The question count is
        // set only when topics exist.
        if (!LangUtil.isEmpty(body.studentEnglishTopicInfoList)) {
            for (question in body.studentEnglishTopicInfoList) {
                val englishVoiceQuestionsBean = EnglishVoiceQuestionsBean()
                englishVoiceQuestionsBean.topicId = question.questionId
                englishVoiceQuestionsBean.questionsIndexString = question.serialNumber
                englishVoiceQuestionsBean.topicType = question.type
                englishVoiceQuestionsBean.contentText = question.contentText
                englishVoiceQuestionsBean.phoneticSymbol = question.phoneticSymbols
                englishVoiceQuestionsBean.answerResult = question.answerResult
                englishVoiceQuestionsBean.eassy = question.essay
                englishVoiceQuestionsBean.newFollowRead = question.newFollowRead
                englishVoiceQuestionsBean.paraphrase = question.paraphrase
                englishVoiceQuestionsBean.studentEnglishHomeworkResults = question.studentEnglishHomeworkResults
                // The raw topic is kept so that views can read fields not mapped here.
                englishVoiceQuestionsBean.absQuestion = question
                englishVoiceQuestionsBean.classAnswerResult = question.classAnswerResult
                englishVoiceQuestionsBean.originAnswer = question.originAnswer

                // The answer-parsing list is built only when original answers exist. It holds just
                // the first one, cast to String, which throws if that element is not a string.
                if (question.originAnswer != null && question.originAnswer.size != 0) {
                    val listAnswerParsing = ArrayList<EnglishVoiceAnswerParsingBean>()
                    val parsingAnswerParsingBean = EnglishVoiceAnswerParsingBean()
                    parsingAnswerParsingBean.contentText = question.originAnswer[0] as String
                    listAnswerParsing.add(parsingAnswerParsingBean)
                    englishVoiceQuestionsBean.answerParsing = listAnswerParsing
                }

                englishVoiceQuestionsBean.axxScoreClass = question.axxScoreClass
                // Class and student scores are both kept, so a view can compare the class-level
                // and student-level values.
                englishVoiceQuestionsBean.axxScoreStudent = question.axxScoreStudent
                englishVoiceQuestionsBean.corrected = question.corrected

                questionsBeans.add(englishVoiceQuestionsBean)
            }
            // The count equals the number of beans added, since every topic produces exactly one
            // bean.
            englishVoiceDataBean.setQuestionsCount(body.studentEnglishTopicInfoList.size)
        }
        englishVoiceDataBean.questions = questionsBeans

        modelCallback.success(englishVoiceDataBean)
    }

    /**
     * Transport-level failures run the base handling first and then tell the caller through
     * error().
     */
    override fun onError(response: Response<String>) {
        super.onError(response)
        modelCallback.error()
    }

    /**
     * Server-reported failures are treated the same way, and the code and message are not
     * forwarded.
     */
    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        super.onResponseError(response, code, message)
        modelCallback.error()
    }
}
