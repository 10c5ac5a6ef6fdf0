/*
 * Shows a vertical list of lessons for one class. Callers start it through actionStart, which
 * stores a serializable Param in the intent. onCreate first sets up the RecyclerView's layout
 * manager and the title. initData then reads the Param, checks that both IDs are present and
 * requests the lesson list, building the adapter only when the request succeeds.
 */
package com.soldador.teacherapp.correcthomework

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldador.base.BaseActivity
import com.soldador.bean.correcthomework.Lesson
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.adapter.LessonListAdapter
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response

import java.util.ArrayList

class LessonListActivity : BaseActivity() {

    companion object {
        private val EXTRA_LESSON_LIST = "EXTRA_LESSON_LIST"

        /**
         * The Param must travel under this key, because initData reads it back from the same
         * extra.
         */
        fun actionStart(activity: Activity, param: Param) {
            val intent = Intent(activity, LessonListActivity::class.java)
            intent.putExtra(EXTRA_LESSON_LIST, param)
            activity.startActivity(intent)
        }
    }

    private var lessonListAdapter: LessonListAdapter? = null
    internal var list = java.util.ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_list)
        initView()
        initData()
    }

    private fun initData() {
        // The cast fails if the activity was started without a Param extra, so actionStart is the
        // expected entry point.
        val param = intent.getSerializableExtra(EXTRA_LESSON_LIST) as Param
        // A missing classId or classTypeId shows a toast and skips the request, leaving the list
        // empty.
        if (param.classId == null) {
            ToastUtil.showToast("数据错误")
            return
        }
        if (param.classTypeId == null) {
            ToastUtil.showToast("数据错误")
            return
        }
        // The trailing !! arguments rely on the two checks above, and they are needed because
        // Param's var properties cannot be smart-cast.
        GSReq.getLessonList(object : GSJsonCallback<ArrayList<Lesson>>() {
            override fun onResponseError(response: Response<*>, code: Int, message: String) {
                super.onResponseError(response, code, message)
            }

            // The adapter is created from each successful response and attached here, after
            // initView has already set the layout manager.
            override fun onSuccess(list: java.util.ArrayList<Lesson>) {
                lessonListAdapter = LessonListAdapter(list)
                findViewById<RecyclerView>(R.id.rv_lesson_list).adapter = lessonListAdapter
            }

        }, param.classId!!, param.classTypeId!!)

    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rv_lesson_list).layoutManager = LinearLayoutManager(this)
        getTitleController().setTitleText("选择讲次")
    }

    class Param : java.io.Serializable {
        var classId: String? = null
        var classTypeId: String? = null
    }

}
