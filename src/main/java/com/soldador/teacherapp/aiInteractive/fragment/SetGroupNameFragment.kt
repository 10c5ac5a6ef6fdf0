package com.soldador.teacherapp.aiInteractive.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.soldador.application.Constants
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent
import com.soldador.teacherapp.aiInteractive.fragment.pager.AddGroupMemberPager
import com.soldador.teacherapp.aiInteractive.fragment.pager.BasePager
import com.soldador.teacherapp.aiInteractive.fragment.pager.MemberListPager
import com.soldador.teacherapp.aiInteractive.fragment.pager.SetGroupNamePager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Sheet for dividing the class into two groups, opened when the class server asks to group ("jump").
 * Page 0 names the groups, page 1 shows the two groups and page 2 picks the members of one group;
 * the pages move between each other through InteractivePageAdapter.getPager.
 */
class SetGroupNameFragment : BottomSheetDialogFragment() {

    /**
     * Every student of the class, given by newInstance. The member list is filled from it.
     */
    var groupStudentList: GroupStudent? = null

    private var dialog: BottomSheetDialog? = null
    private var mBehavior: BottomSheetBehavior<*>? = null
    private var rootView: View? = null
    internal var editorPagers = ArrayList<BasePager>()

    private val mBottomSheetBehaviorCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            // A drag snaps back to collapsed, which is the full sheet since peekHeight is the
            // content height.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
        groupStudentList = arguments?.getSerializable(DATA) as GroupStudent?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        rootView = View.inflate(context, R.layout.fragment_dialog_set_group_name, null)
        val pager = rootView!!.findViewById<ViewPager>(R.id.vp_set_group)
        dialog?.setContentView(rootView!!)
        // The sheet container becomes rootView's parent in setContentView.
        mBehavior = BottomSheetBehavior.from(rootView?.parent as View)
        mBehavior?.skipCollapsed = true
        mBehavior?.isHideable = true
        mBehavior?.setBottomSheetCallback(mBottomSheetBehaviorCallback)
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.layoutParams?.height =
            Constants.deviceInfoBean.screenHeight * 7 / 8
        rootView?.post { mBehavior?.peekHeight = rootView?.height ?: 0 }

        // The order is the page index the pagers use: 0 names, 1 groups, 2 member list.
        editorPagers.clear()
        editorPagers.add(SetGroupNamePager(requireActivity(), pager))
        editorPagers.add(AddGroupMemberPager(requireActivity(), pager))
        editorPagers.add(MemberListPager(requireActivity(), pager))
        // All pages stay built, so what was typed or picked on one page survives moving to another.
        pager.offscreenPageLimit = editorPagers.size - 1
        pager.adapter = InteractivePageAdapter(this, editorPagers)
        return dialog as BottomSheetDialog
    }

    /**
     * Pages of the sheet. The pagers reach each other through getPager and close the sheet through
     * dialogFragment.
     */
    class InteractivePageAdapter(
        val dialogFragment: BottomSheetDialogFragment,
        private val pagers: List<BasePager>
    ) : PagerAdapter() {

        fun getPager(position: Int): BasePager {
            return pagers[position]
        }

        override fun getCount(): Int {
            return pagers.size
        }

        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view === item
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = pagers[position].view
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    companion object {
        private const val DATA = "data"

        fun newInstance(groupStudentList: GroupStudent?): SetGroupNameFragment {
            val fragment = SetGroupNameFragment()
            val bundle = Bundle()
            bundle.putSerializable(DATA, groupStudentList)
            fragment.arguments = bundle
            return fragment
        }
    }
}
