/*
 * Mutable holder of topic statistics fields, defaulting to zero, 0.0 or null.
 */
package com.soldador.bean

class SubjectStatisticsBean {
    var topicSubId = 0
    var queNum = 0
    var parentQueNum = 0
    var finalTopicName: String? = null
    var sign = 0
    var questionMark = 0
    var questionIncludeType = 0
    var questionCorrect = 0.0
    var topicVersion = 0
}
