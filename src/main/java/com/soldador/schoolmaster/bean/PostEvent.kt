package com.soldador.schoolmaster.bean

/**
 * EventBus message between the school-master tabs. Type 2 asks DataFragment to show the tab whose
 * title equals message.
 */
class PostEvent(var eventType: Int, var message: String?)
