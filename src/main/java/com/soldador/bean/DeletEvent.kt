/*
 * Event pairing a data-change flag with an optional ClassInfoBean.
 */
package com.soldador.bean

/**
 * desc: 本地文件夹中的视频删除成功通知列表数据源修改
 */
class DeletEvent {
    var isNotifiDataChange: Boolean = false
    var classInfoBean: ClassInfoBean? = null
}
