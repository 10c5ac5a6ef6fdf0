/*
 * Turns the raw English-homework statistics into the EnglishVoiceDataBean used by the voice views.
 * Each entry of questionList is copied into a new EnglishVoiceQuestionsBean. The colour code
 * becomes an answer result, and the first original answer becomes a one-item parsing list. The
 * finished bean goes to modelCallback.success. Both failure hooks call their super version first
 * and then report through modelCallback.error.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.view.voice.bean.databean.RawEnglishHomeworkStatistic
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceAnswerParsingBean
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceDataBean
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceQuestionsBean
import com.solvadex.utils.LangUtil
import com.lzy.okgo.model.Response

class GSReqEnglishHomeworkGetQuestionStatisticalDataCallback(private val modelCallback: GSReq.ModelCallback<EnglishVoiceDataBean>) :
    GSJsonCallback<RawEnglishHomeworkStatistic>() {

    override fun onSuccess(body: RawEnglishHomeworkStatistic) {
        val englishVoiceDataBean = EnglishVoiceDataBean()
        val questionsBeans = ArrayList<EnglishVoiceQuestionsBean>()
        // An empty questionList still yields a bean with an empty questions list, but the question
        // count is left unset.
        if (!LangUtil.isEmpty(body.questionList)) {
            for (question in body.questionList) {
                val englishVoiceQuestionsBean = EnglishVoiceQuestionsBean()
                englishVoiceQuestionsBean.topicId = question.questionId
                englishVoiceQuestionsBean.questionsIndexString = question.serialNumber
                englishVoiceQuestionsBean.topicType = question.type
                englishVoiceQuestionsBean.contentText = question.contentText
                englishVoiceQuestionsBean.setStatisticalData(question.statisticalData)
                englishVoiceQuestionsBean.phoneticSymbol = question.phoneticSymbols
                englishVoiceQuestionsBean.axxScoreClass = question.axxScoreClass
                englishVoiceQuestionsBean.paraphrase = question.paraphrase
                englishVoiceQuestionsBean.eassy = question.essay
                englishVoiceQuestionsBean.originAnswer = question.originAnswer
                englishVoiceQuestionsBean.classAnswerResult = question.classAnswerResult
                // The raw question is kept on the bean so that views can reach fields not copied
                // above.
                englishVoiceQuestionsBean.absQuestion = question
                // Colour is mapped to an answer result: 0 gives -1, 1 gives 3 and 2 gives 1. Any
                // other colour leaves answerResult at the bean's default.
                when (question.color) {
                    0 -> englishVoiceQuestionsBean.answerResult = -1
                    1 -> englishVoiceQuestionsBean.answerResult = 3
                    2 -> englishVoiceQuestionsBean.answerResult = 1
                }

                // Only the first original answer is used, and it is cast to String. A non-string
                // first element would throw ClassCastException here.
                if (question.originAnswer != null && question.originAnswer.size != 0) {
                    val listAnswerParsing = ArrayList<EnglishVoiceAnswerParsingBean>()
                    val parsingAnswerParsingBean = EnglishVoiceAnswerParsingBean()
                    parsingAnswerParsingBean.contentText = question.originAnswer[0] as String
                    listAnswerParsing.add(parsingAnswerParsingBean)
                    englishVoiceQuestionsBean.answerParsing = listAnswerParsing
                }

                questionsBeans.add(englishVoiceQuestionsBean)
            }
            // The count matches the number of beans added, because every question in the loop is
            // added.
            englishVoiceDataBean.setQuestionsCount(body.questionList.size)
        }
        // questions is set on every path, so callers get a list rather than the bean's default
        // value.
        englishVoiceDataBean.questions = questionsBeans
        
        modelCallback.success(englishVoiceDataBean)
    }

    override fun onError(response: Response<String>) {
        super.onError(response)
        modelCallback.error()
    }

    /**
     * Server-side failures also reach the caller only as error(), without code or message.
     */
    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        super.onResponseError(response, code, message)
        modelCallback.error()
    }
}
