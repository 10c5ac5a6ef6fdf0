/*
 * Displays the students returned for one rank of one question. A caller packs a Param into the
 * intent through actionStart. initView reads it back, builds the title from serialNumber and the
 * rank label, and finds the list view. initData then binds an adapter and requests the students. A
 * successful response fills the list or, when empty, shows an empty-state layout, and a failed
 * request shows an error layout instead.
 */
package com.soldador.teacherapp.voice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.BaseActivity
import com.soldador.bean.correcthomework.Student
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.adapter.StudentEnglishHomeworkStatisticAdapter
import com.soldador.util.net.request.GSReq
import com.soldador.view.voice.bean.databean.EnglishHomeworkStudentListBean
import com.lzy.okgo.model.Response
import java.io.Serializable

class StudentListActivity : BaseActivity() {

    private lateinit var param: Param
    /**
     * Starts empty so the adapter can be bound before the request answers, and onSuccess replaces
     * it with the response list.
     */
    private var studentList: List<Student>? = ArrayList()
    private lateinit var adapter: StudentEnglishHomeworkStatisticAdapter

    internal var rvStudentAlreadyCorrected: RecyclerView? = null

    companion object {
        private const val EXTRA_STUDENT_LIST = "EXTRA_STUDENT_LIST"
        fun actionStart(activity: Activity, param: Param) {
            val intent = Intent(activity, StudentListActivity::class.java)
            intent.putExtra(EXTRA_STUDENT_LIST, param)
            activity.startActivity(intent)
        }
    }

    /**
     * initView must run before initData, because initData reads param and
     * rvStudentAlreadyCorrected, which initView sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_list)
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        // The extra must be present, since casting a null result to the non-null Param throws.
        param = intent.getSerializableExtra(EXTRA_STUDENT_LIST) as Param
        var rankStr: String? = null
        // Only the codes "0" to "4" get a label. Any other rank leaves rankStr null, and the
        // string template below then prints "null" after the serial number.
        when (param.rank) {
            "0" -> {//优秀
                rankStr = "\u4f18\u79c0"
            }
            "1" -> {//良好
                rankStr = "\u826f\u597d"
            }
            "2" -> {//合格
                rankStr = "\u5408\u683c"
            }
            "3" -> {//未过
                rankStr = "\u672a\u8fc7"
            }
            "4" -> {//未提交
                rankStr = "\u672a\u4ea4"
            }
        }
        titleController.setTitleText("${param.serialNumber}  $rankStr")
        rvStudentAlreadyCorrected = findViewById(R.id.rv_student_already_corrected)
    }

    private fun initData() {
        //已批改
        adapter = StudentEnglishHomeworkStatisticAdapter(studentList)
        rvStudentAlreadyCorrected!!.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(rvStudentAlreadyCorrected)
        // classId, lessonId and rank must be non-null, or the !! throws before the request is
        // sent. questionId is sent as text, so the default 0 becomes "0".
        GSReq.englishHomework_getAnswerResultByRank(param.classId!!, param.lessonId!!,
                param.questionId.toString(), param.rank!!, object : GSJsonCallback<EnglishHomeworkStudentListBean>() {
            override fun onSuccess(body: EnglishHomeworkStudentListBean) {
                studentList = body.studentList
                adapter.setNewData(studentList)
                // With no students, the list is widened to MATCH_PARENT before the empty layout is
                // attached to the adapter.
                if (studentList == null || studentList!!.isEmpty()) {
                    val layoutParams = rvStudentAlreadyCorrected!!.layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    rvStudentAlreadyCorrected!!.layoutParams = layoutParams
                    adapter.setEmptyView(R.layout.empty_statistical_empty_rank_student)
                }
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                adapter.notifyItemChanged(0)
                adapter.setEmptyView(R.layout.include_error_ui)
            }
        })
    }

    /**
     * Serializable so it can travel as an intent extra through actionStart, and questionId
     * defaults to 0 when unset.
     */
    class Param: Serializable {
        var classId: String? = null
        var lessonId: String? = null
        var serialNumber: String? = null
        var questionId = 0
        var rank: String? = null
    }

}
