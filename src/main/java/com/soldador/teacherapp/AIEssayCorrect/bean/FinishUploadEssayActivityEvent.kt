package com.soldador.teacherapp.AIEssayCorrect.bean

/**
 * EventBus event posted once an essay has been submitted, telling UploadEssayPicActivity to close.
 */
class FinishUploadEssayActivityEvent
