/*
 * Shows a paged list of classes (Consumption records) fetched from the server and tracks the
 * device's AMap location so a tapped class can open a lesson screen carrying the latest fix.
 * onCreate reads the launch extras, asks for page 1 through getClassData or getFaceTeachClassData,
 * wires the refresh layout and list, then requests location permission or starts location at once.
 * Pull-to-refresh and load-more share the page, isRefresh, isSwapRefreshOrLoad and isFirst fields,
 * and the request callback reads them to decide whether to replace or append to the shared
 * consumptions list. When location permission is missing, a tip view links to the app's system
 * settings, and onResume re-checks on return.
 */
package com.soldador.teacherapp.doubleteacher

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import butterknife.ButterKnife
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.soldador.application.Constants
import com.soldador.base.BaseActivity
import com.soldador.base.view.BoldTextView
import com.soldador.bean.Consumption
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.doubleteacher.adapter.ClassroomDataAdapter
import com.soldador.teacherapp.login.LoginActivity
import com.soldador.util.SVProgressHUD
import com.soldador.util.Utils
import com.soldador.util.net.BaseCallback
import com.soldador.util.net.GSRequestWrapper
import com.soldador.util.net.NetUtils
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.squareup.okhttp.Request
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

@Deprecated("")
class ClassRoomDataActivity : BaseActivity() {
    /**
     * Read from the "isFaceTeach" extra with -1 as the default; only the value 1 selects the
     * face-teach branch when loading and when a row is clicked.
     */
    private var isFaceTeach = 0

    /**
     * True after a pull-to-refresh and false after a load-more. It decides whether a successful
     * response replaces or appends, and whether finishRefresh or finishLoadmore runs. It starts
     * false, so the first load ends through the load-more branch.
     */
    private var isRefresh = false
    /**
     * Stays false until the first swipe gesture. While false, the progress HUD shows before a
     * request and an empty result shows the no-data view rather than a toast.
     */
    private var isSwapRefreshOrLoad = false
    /**
     * Holds 0.0 until the first location callback, and row clicks forward whatever is current, so
     * a click before a fix sends zeros.
     */
    var latitude: Double = 0.toDouble()
    var longitude: Double = 0.toDouble()
    private var size: Int = 0
    /**
     * One-based page number sent as pageNum. Load-more raises it before the request, and
     * finishSwipeAfterError lowers it again when that request fails.
     */
    private var page = 1
    /**
     * Backing list handed to ClassroomDataAdapter; row clicks index into it by list position.
     */
    private val consumptions = ArrayList<Consumption>()
    /**
     * True until the first non-empty successful response. While true, showErroView may swap the
     * list for the no-data view, and the first data is appended without clearing.
     */
    private var isFirst = true
    /**
     * Only the value "yes" sends non-face-teach row clicks to SingleLessonActivity instead of
     * LessonActivity.
     */
    private var ext = "no"
    var coordType: String = ""
    /**
     * Kept so that a later getLocation call and onDestroy can destroy the client that is already
     * running.
     */
    private var locationClient: AMapLocationClient? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_room_data)
        // Set before the first data request because getClassData and the HUD calls all use
        // context.
        context = this
        ButterKnife.bind(this)

        val intent = intent
        ext = intent.getStringExtra("ext")
        //判断是否是面授教师
        isFaceTeach = intent.getIntExtra("isFaceTeach", -1)
        if (isFaceTeach == 1) {
            getFaceTeachClassData(1)
        } else {
            getClassData(1)
        }
        initView()
        initRefreshHead()
        initRefresh()

        // Opens this app's details page in system settings so location can be granted there;
        // onResume then sees the permission and starts location.
        findViewById<TextView>(R.id.tvLocationTips).setOnClickListener {
            val mIntent = Intent()
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            //下面为将要跳转的设置界面
            mIntent.action = ACTION_APPLICATION_DETAILS_SETTINGS
            // 该 uri 是为了能显示当前你的APP的信息，若需要设置其他应用的信息可修改
            val uri = Uri.fromParts("package", packageName, null)
            mIntent.data = uri

            startActivity(mIntent)
        }
        // The result comes back through onPermissionsGranted with the same request code. Until
        // then, the tip stays visible.
        if (!hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestPermissions(
                    "因区域保护限制，我们希望在扫码登录服务中获取您的定位权限",
                    LoginActivity.PERMISSION_REQUEST,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            )
            findViewById<TextView>(R.id.tvLocationTips).visibility = View.VISIBLE
        } else {
            getLocation()
        }
    }

    /**
     * Also runs right after onCreate, so with permission already granted getLocation runs twice on
     * launch. The second call destroys the first client, leaving one live client.
     */
    override fun onResume() {
        super.onResume()
        if (!hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
            findViewById<TextView>(R.id.tvLocationTips).visibility = View.VISIBLE
        } else {
            getLocation()
        }
    }

    /**
     * Hides the tip and replaces any earlier client with a new one whose listener overwrites
     * longitude, latitude and coordType on each fix.
     */
    private fun getLocation() {
        findViewById<TextView>(R.id.tvLocationTips).visibility = View.GONE
        //初始化定位
        locationClient?.onDestroy()
        val mLocationClient = AMapLocationClient(context)
        locationClient = mLocationClient
        //设置定位回调监听
        mLocationClient.setLocationListener { amapLocation ->
            longitude = amapLocation.longitude
            latitude = amapLocation.latitude
            coordType = amapLocation.coordType
            LogUtil.d("onPermissionsGranted=longitude$longitude===$latitude===$coordType")
        }
        val locationOption = AMapLocationClientOption()
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        mLocationClient.setLocationOption(locationOption)
        mLocationClient.stopLocation()
        mLocationClient.startLocation()
    }

    /**
     * Reacts only to the request code used in onCreate; other permission results are ignored.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == LoginActivity.PERMISSION_REQUEST) {
            getLocation()
        }
    }

    /**
     * Sets the header's last-update label to a random moment in the past week. The offset is a
     * random number of milliseconds in [0, 604,800,000), despite the variable name.
     */
    private fun initRefreshHead() {
        val rnd = Random()
        val hour = rnd.nextInt(24 * 60 * 60 * 1000 * 7)
        val refresh = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
        val header = refresh.refreshHeader as ClassicsHeader?
        header?.setLastUpdateTime(Date(System.currentTimeMillis() - hour))
        header?.setTimeFormat(SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA))
    }

    private fun initRefresh() {
        val header = findViewById<View>(R.id.classicsheader) as ClassicsHeader
        header.setAccentColor(Color.parseColor("#8fe4da"))
        val footer = findViewById<View>(R.id.classicsfooter) as ClassicsFooter
        footer.setAccentColor(Color.parseColor("#8fe4da"))
        val refresh = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
        //刷新和加载
        refresh.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            // Raises page before asking for it, for example from 2 to 3. If that request fails,
            // finishSwipeAfterError puts it back to 2.
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                isRefresh = false
                isSwapRefreshOrLoad = true
                page++
                if (isFaceTeach == 1) {
                    getFaceTeachClassData(page)
                } else {
                    getClassData(page)
                }
            }

            // Resets to page 1 and marks the load as a refresh, so a non-empty success clears
            // consumptions before adding the new rows.
            override fun onRefresh(refreshlayout: RefreshLayout) {
                isRefresh = true
                isSwapRefreshOrLoad = true
                page = 1
                if (isFaceTeach == 1) {
                    getFaceTeachClassData(page)
                } else {
                    getClassData(page)
                }
            }
        })

        val listView = findViewById<View>(R.id.listview) as ListView
        // Three routes: face-teach rows go to SingleLessonActivity with the flag and location, ext
        // "yes" rows go there with location only, and all other rows go to LessonActivity with
        // just the record.
        listView.onItemClickListener = OnItemClickListener { _, _, i, _ ->
            if (isFaceTeach == 1) {
                val intents = Intent(context, SingleLessonActivity::class.java)
                val bundles = Bundle()
                bundles.putSerializable("data", consumptions[i])
                intents.putExtras(bundles)
                intents.putExtra("isFaceTeach", 1)
                intents.putExtra(SingleLessonActivity.EXTRA_LOCATION_LONGITUDE, longitude)
                intents.putExtra(SingleLessonActivity.EXTRA_LOCATION_LATITUDE, latitude)
                intents.putExtra(SingleLessonActivity.EXTRA_LOCATION_COORD, coordType)
                startActivity(intents)
            } else {
                // TextUtils.equals returns false when ext is null, so that case falls through to
                // LessonActivity.
                if (TextUtils.equals(ext, "yes")) {
                    val intents = Intent(context, SingleLessonActivity::class.java)
                    val bundles = Bundle()
                    bundles.putSerializable("data", consumptions[i])
                    intents.putExtras(bundles)
                    intents.putExtra(SingleLessonActivity.EXTRA_LOCATION_LONGITUDE, longitude)
                    intents.putExtra(SingleLessonActivity.EXTRA_LOCATION_LATITUDE, latitude)
                    intents.putExtra(SingleLessonActivity.EXTRA_LOCATION_COORD, coordType)
                    startActivity(intents)
                } else {
                    val intents = Intent(context, LessonActivity::class.java)
                    val bundles = Bundle()
                    bundles.putSerializable("data", consumptions[i])
                    intents.putExtras(bundles)
                    startActivity(intents)
                }
            }
        }

        val title = findViewById<View>(R.id.tv_title_text) as BoldTextView
        title.text = "选择班级"

    }

    /**
     * 获取班级课程信息
     */
    private fun getClassData(page: Int) {
        // Returns quietly when there is no network (after a toast) or no stored user. In those
        // cases no callback runs, so a pending swipe animation is not finished here.
        if (!NetUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, getString(R.string.neterro))
            return
        }
        val model = Utils.getUserInfoFromSP(context)
        if (model == null) {
            return
        }
        val paramsMap = HashMap<String, String>()
        paramsMap["insId"] = model.insId.toString()
        paramsMap["pageNum"] = "" + page
        // Fixed page size of 10 rows; the server is asked for rows (page-1)*10 onward by page
        // number.
        paramsMap["pageSize"] = "10"
        paramsMap["teaId"] = "" + model.teacherId
        GSRequestWrapper.getInstance().post(Constants.POST_CLASSROOM_DATA, paramsMap, object : BaseCallback<String>() {
            override fun onRequestBefore() {
                // The HUD is skipped during swipe gestures because the refresh header or footer
                // already shows progress.
                if (!SVProgressHUD.isShowing(context) && !isSwapRefreshOrLoad) {
                    SVProgressHUD.show(context)
                }
            }

            // Closes the swipe state, which may step page back, and shows the no-data view if
            // nothing has loaded yet.
            override fun onFailure(request: Request, e: Exception) {
                finishSwipeAfterError()
                showErroView()
                SVProgressHUD.dismiss(context)
                ToastUtil.show(context, "服务器异常!")
                if (SVProgressHUD.isShowing(context)) {
                    SVProgressHUD.dismiss(context)
                }
            }

            // This field lives in the anonymous callback, and each getClassData call makes a new
            // callback, so it starts null; it then takes the adapter already on the list, if any,
            // else builds one over the shared consumptions list.
            private var teacherEvaAdapter: ClassroomDataAdapter? = null

            // The swipe-finish step is wrapped in try so that a layout lookup failure is only
            // logged and parsing still goes ahead.
            override fun onSucess(response: Response<*>, t: String) {
                try {
                    if (SVProgressHUD.isShowing(context)) {
                        SVProgressHUD.dismiss(context)
                    }
                    if (isRefresh) {
                        val refresh = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
                        refresh.finishRefresh()
                    } else {
                        val refresh = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
                        refresh.finishLoadmore()
                    }
                } catch (e: Exception) {
                    LOGGER.log(javaClass.simpleName, e)
                }
                val teacherDatas = JSONObject.parseObject(t)
                // Only status "1" counts as success; any other status shows the error view and a
                // toast.
                if ("1" == teacherDatas.getString("status")) {
                    val body = teacherDatas.getJSONObject("body")
                    val arrays = body.getJSONArray("list")
                    if (arrays.size > 0) {
                        val l = JSON.parseArray(arrays.toString(), Consumption::class.java)
                        // Merge rule: the first data is appended, a refresh replaces the list, and
                        // a load-more appends. For example, page 1 gives 10 rows, load-more page 2
                        // gives 4 for 14 in total, and a refresh then gives 10 again.
                        if (isFirst) {
                            isFirst = false
                            consumptions.addAll(l)
                        } else {
                            if (isRefresh) {
                                consumptions.clear()
                                consumptions.addAll(l)
                            } else {
                                consumptions.addAll(l)
                            }
                        }
                        if (teacherEvaAdapter == null) {
                            teacherEvaAdapter = (findViewById<View>(R.id.listview) as ListView?)?.adapter as? ClassroomDataAdapter
                        }
                        if (teacherEvaAdapter == null) {
                            teacherEvaAdapter = ClassroomDataAdapter(context, consumptions)
                            if (findViewById<View>(R.id.listview) != null) {
                                val listView = findViewById<View>(R.id.listview) as ListView
                                listView.adapter = teacherEvaAdapter
                            }
                        }
                        // Both notifications run against the same list the adapter holds, so the
                        // rows are redrawn from consumptions.
                        teacherEvaAdapter!!.notifyDataSetChanged()
                        teacherEvaAdapter!!.notifyDataSetInvalidated()
                    } else {
                        // An empty page during a swipe only shows a toast and keeps the current
                        // rows; an empty first load shows the no-data view.
                        if (isSwapRefreshOrLoad) {
                            ToastUtil.show(context, "没有更多数据...")
                        } else {
                            showErroView()
                        }
                    }
                } else {
                    showErroView()
                    ToastUtil.show(context, "数据有误!")
                }
            }

            // Finishes the swipe animation and HUD only; unlike onFailure, it neither shows the
            // error view nor shows a toast.
            override fun onError(response: Response<*>, code: Int, e: Exception) {
                finishSwipeAfterError()
                SVProgressHUD.dismiss(context)
            }
        })
    }

    /**
     * 获取面授教师课程信息
     */
    private fun getFaceTeachClassData(page: Int) {
        if (!NetUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, getString(R.string.neterro))
            return
        }
        val model = Utils.getUserInfoFromSP(context)
        if (model == null) {
            return
        }
        // 仅组装参数，不发起请求
        val paramsMap = HashMap<String, String>()
        paramsMap["pageNum"] = "" + page
        paramsMap["pageSize"] = "10"
        paramsMap["teaId"] = "" + model.teacherId
    }


    /**
     * Acts only while isFirst is true, so errors after data has appeared leave the list on screen.
     * Exceptions from the view lookups are logged.
     */
    private fun showErroView() {
        try {
            if (isFirst) {
                val refresh = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
                refresh.visibility = View.GONE
                val notData = findViewById<View>(R.id.llnodata) as LinearLayout
                notData.visibility = View.VISIBLE
                val tvNotData = findViewById<View>(R.id.tv_nodata_text) as TextView
                tvNotData.text = "暂无数据"
            }
        } catch (e: Exception) {
            LOGGER.log(javaClass.simpleName, e)
        }

    }

    /**
     * Destroys the location client so that no callbacks reach the activity after it is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.onDestroy()
        locationClient = null
        ButterKnife.unbind(this)
    }

    /**
     * For a refresh, only the animation ends and page stays 1. For a failed load-more, page goes
     * back one, but never below 1. During the first load isSwapRefreshOrLoad is false, so page is
     * left unchanged.
     */
    private fun finishSwipeAfterError() {
        val refresh = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
        if (isRefresh) {
            refresh.finishRefresh()
        } else {
            refresh.finishLoadmore()
            if (isSwapRefreshOrLoad && page > 1) {
                page--
            }
        }
    }
}
