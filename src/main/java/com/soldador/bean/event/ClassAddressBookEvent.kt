package com.soldador.bean.event

/**
 * 班级通讯录刷新事件: posted after login or after the user's module list is reloaded, so the mine
 * page re-applies the show/hide rule of its class address book entry.
 */
class ClassAddressBookEvent
