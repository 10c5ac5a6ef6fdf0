/*
 * Collects names for two groups, A and B, and passes them on to the member page. Two text watchers
 * keep btn_next enabled only while both fields are non-empty. The preset button opens a wheel
 * dialog and, once the server replies, fills it with "A / B" pairs. Picking a pair writes both
 * names into the fields, which re-runs the watchers. btn_next moves the pager to page 1 and gives
 * both names to the AddGroupMemberPager there.
 */
package com.soldador.teacherapp.aiInteractive.fragment.pager

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.fragment.SetGroupNameFragment
import com.soldador.util.net.request.GSReq
import com.soldador.view.WheelDialogString
import org.json.JSONArray

class SetGroupNamePager(
    private val context: Context,
    val vp_set_group: ViewPager
) : BasePager(){
    override fun getView(): ViewGroup {
        val view: ViewGroup =
            View.inflate(context, R.layout.pager_interactive_set_group_name, null) as ViewGroup
        val btn_next = view.findViewById<TextView>(R.id.btn_next)
        val tvUsePresetting = view.findViewById<TextView>(R.id.tvUsePresetting)
        val etGroupB = view.findViewById<EditText>(R.id.etGroupB)
        val etGroupA = view.findViewById<EditText>(R.id.etGroupA)
        // Each watcher checks both fields, so an edit to either one updates the button. The
        // button's state before the first edit comes from the layout.
        etGroupA.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                btn_next.isEnabled = etGroupB.text.length>0&&etGroupA.text.length>0
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
        etGroupB.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                btn_next.isEnabled = etGroupB.text.length>0&&etGroupA.text.length>0
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        tvUsePresetting.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val wheelDialogString: WheelDialogString = WheelDialogString(object :WheelDialogString.ChooseSubjectListener{
                    override fun onChooseed(subject: String?) {
                        // This entry is the first one added in success, and picking it clears both
                        // fields rather than splitting.
                        if("自定义分组名称"==subject){
                            etGroupB.setText("")
                            etGroupA.setText("")
                        }else{
                            // The separator matches the one used to build entries in success, so
                            // part 0 is group A and part 1 is group B. For "Red / Blue", A gets
                            // "Red" and B gets "Blue".
                            val split =
                                subject?.split(" / ")
                            val gA = split?.get(0)
                            val gB = split?.get(1)
                            etGroupB.setText(gB)
                            etGroupA.setText(gA)
                        }

                    }

                },context)
                // The dialog opens before the request finishes and gets its entries later through
                // refresh.
                wheelDialogString.show()
                GSReq.groupInClass_getDefaultConfig(object : GSReq.ModelCallback<JSONArray?>() {
                    public override fun success(result: JSONArray?) {
                        val list: ArrayList<String> = ArrayList()
                        list.add("自定义分组名称")
                        // result!! throws if the callback gets null. Each element must be a
                        // JSONArray holding at least two values; ["Red","Blue"] becomes "Red /
                        // Blue".
                        for (i in 0 until result!!.length()) {
                            list.add((result[i] as JSONArray)[0].toString() + " / " + (result[i] as JSONArray)[1])
                        }
                        wheelDialogString.refresh(list)
                    }
                })
            }
        })
        btn_next?.setOnClickListener {
            vp_set_group.setCurrentItem(1, true)
            val adapter = (vp_set_group.adapter as SetGroupNameFragment.InteractivePageAdapter)
            // The pager switch is requested before the names are set, and both target the page 1
            // AddGroupMemberPager. The casts throw if the adapter or that page has another type.
            val pager = adapter.getPager(1) as AddGroupMemberPager
            pager.setGroupName(etGroupA.text.toString(),etGroupB.text.toString())
        }
        return view
    }
    companion object{
        val TYPE_SET_NAME="1"
        val TYPE_SET_MEMBER="2"
        val TYPE_MEMBER_LIST="3"
    }

}
