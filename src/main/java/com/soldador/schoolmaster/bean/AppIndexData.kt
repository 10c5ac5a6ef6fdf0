package com.soldador.schoolmaster.bean

import java.io.Serializable

/**
 * Body of indexApp/getAppIndexData, the school-master home and data tabs. The three data blocks
 * are null when the institution has no such business; the blocks are handed to the tab fragments
 * as Serializable arguments.
 */
class AppIndexData {
    var healthData: HealthDataBean? = null
    /**
     * Number of school tasks not yet done.
     */
    var noCompleteNumber: Int = 0
    /**
     * 三阶课运营
     */
    var sjkData: SjkDataBean? = null
    /**
     * 教师管理
     */
    var jsglData: JsglDataBean? = null
    /**
     * 双师概况
     */
    var ssgkData: SsgkDataBean? = null

    /**
     * Institution health: score, its level text, rank, and the percentage of institutions beaten.
     */
    class HealthDataBean : Serializable {
        var startScore: String? = null
        var startDesc: String? = null
        var startRank: String? = null
        var startRate: Double? = null
    }

    /**
     * Rates in percent as text; "-1" means no data.
     */
    class SjkDataBean : Serializable {
        var sjkZtRate: String? = null
        var sjkTjRate: String? = null
        var sjkDzRate: String? = null
    }

    /**
     * Teachers below and at the standard.
     */
    class JsglDataBean : Serializable {
        var downStandardNum: Int = 0
        var standardNum: Int = 0
    }

    /**
     * Unfinished double-teacher courses and the homework submit / correct rates in percent.
     */
    class SsgkDataBean : Serializable {
        var ssWjkkcNum: Int = 0
        var ssZwggtjRate: Double = 0.0
        var ssZwggDzRate: Double = 0.0
    }
}
