/*
 * Shows a bottom sheet that offers to call one phone number and places the call from it.
 * newInstance stores the number in the arguments, onCreate reads it back through initData, and
 * onCreateDialog builds the view and wires the call button. A tap checks that a number exists and
 * that the CALL_PHONE permission is held on Android M and above. If the permission is missing, it
 * is requested, and onRequestPermissionsResult resumes the call once it is granted. The sheet is
 * held at its content height by turning every drag back into the collapsed state.
 */
package com.soldador.teacherapp.HomeSchoolCommunication

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.soldador.teacherapp.HomeSchoolCommunication.adapter.CreateAdapter
import com.soldador.teacherapp.HomeSchoolCommunication.bean.CreateCommunicationBean
import com.soldador.teacherapp.R
import com.soldador.util.AutoSeparateTextWatcher
import com.soldador.util.SVProgressHUD
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import pub.devrel.easypermissions.EasyPermissions

class CommunicationCallFragment : BottomSheetDialogFragment() {
    private var rootView: View? = null
    private var dialog: BottomSheetDialog? = null
    private var mTopicListAdapter: CreateAdapter? = null
    private var mBehavior: BottomSheetBehavior<*>? = null
    private val mList = ArrayList<CreateCommunicationBean.CreateBean>()
    private var phone: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before onCreateDialog builds the dialog, or the theme
        // is not applied to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
        // Must run here so that phone is already set when onCreateDialog builds the label and the
        // click handler.
        initData()
    }


    /**
     * 底部自动弹起
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        rootView = View.inflate(context, R.layout.fragment_communication_card_call, null)

        val tvPhone = rootView?.findViewById<TextView>(R.id.tv_phone)
        val tvDismiss = rootView?.findViewById<TextView>(R.id.tv_dismiss)
        // Passes the number to AutoSeparateTextWatcher.handleText with group sizes 3, 4, 4 and a
        // space as the separator, and shows the result after the call label.
        val handleText = AutoSeparateTextWatcher.handleText(phone, intArrayOf(3, 4, 4), ' ')

        tvPhone?.text = "呼叫  $handleText"

        dialog?.setContentView(rootView)

        // The parent only exists after setContentView, so this call depends on the line above it
        // having run. BottomSheetBehavior.from throws if the parent does not carry a
        // BottomSheetBehavior in its layout params.
        mBehavior = BottomSheetBehavior.from(rootView?.parent as View)
        mBehavior?.skipCollapsed = true
        mBehavior?.isHideable = true
        mBehavior?.setBottomSheetCallback(mBottomSheetBehaviorCallback)

        tvDismiss?.setOnClickListener { dismiss() }


        /**
         * 将折叠高度设为内容的实际高度
         */
        rootView?.post { mBehavior?.peekHeight = rootView?.height ?: 0 }

        tvPhone?.setOnClickListener {
            // A null or empty number shows the hint; any other value goes on to the dialling branch.
            if (phone.isNullOrEmpty()){
                SVProgressHUD.showInfoWithStatus(context, "没有电话号码，不能拨打哦")
            }else{
                // Below M, the permission is granted at install, so the call goes ahead directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val perms = arrayOf(Manifest.permission.CALL_PHONE)
                    if (EasyPermissions.hasPermissions(context!!, *perms)) {
                        callPhone()
                    } else {
                        // Request code 15 must match the check in onRequestPermissionsResult,
                        // which is where a granted request continues.
                        EasyPermissions.requestPermissions(this, "打电话", 15, *perms)
                    }
                } else {
                    callPhone()
                }
            }
        }



        return dialog as BottomSheetDialog
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one permission is requested, so only the first result is checked; a denial, or an
        // empty result from a cancelled request, does nothing.
        if (requestCode == 15 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone()
        }
    }

    companion object {
        private const val DATA = "data"
        fun newInstance(phone: String?): CommunicationCallFragment {

            val bundle = Bundle()
            // The String goes in with putSerializable, and initData reads it back with getString.
            bundle.putSerializable(DATA, phone)
            val javaDemoSheet = CommunicationCallFragment()
            javaDemoSheet.arguments = bundle
            return javaDemoSheet
        }
    }

    /**
     * 此方法用于初始化数据
     */
    private fun initData() {
        phone = arguments?.getString(DATA)


    }

    /**
     * 底部弹起Bottom的状态
     */
    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback =
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(
                        bottomSheet: View,
                        @BottomSheetBehavior.State newState: Int
                ) {
                    // Any drag is answered by forcing the collapsed state, so the user cannot drag
                    // the sheet; because the peek height equals the content height, the collapsed
                    // sheet still shows everything.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }

    /**
     * 调用系统打电话的方法
     */
    private fun callPhone() {
        // Closes the sheet before handing off to the dialer. ACTION_CALL dials immediately without
        // confirmation, which is why the CALL_PHONE permission is required.
        dismiss()
        val intent = Intent()
        intent.action = Intent.ACTION_CALL
        val data = Uri.parse("tel:$phone")
        intent.data = data
        startActivity(intent)
    }


}
