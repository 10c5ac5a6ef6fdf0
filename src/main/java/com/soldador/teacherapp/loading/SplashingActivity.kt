/*
 * Runs the teacher app's launch screen, which either shows the privacy-terms dialog or starts the
 * splash flow right away. The flow starts login through LoginPresenter and fetches banner data. It
 * shows one random banner with a countdown label that doubles as a skip button. The banner
 * request's error and empty-list callbacks, the timer's finish and the skip tap each call
 * countDown on the static countDownLatch shared with LoginPresenter. A resource-update check is
 * registered one second after the flow starts. The companion object sets up the Qiyu
 * customer-service SDK with a Glide-backed image loader.
 */
package com.soldador.teacherapp.loading

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.crashlytics.android.Crashlytics
import com.soldador.application.Constants
import com.soldador.application.SDKConfig
import com.soldador.application.StatisticsDictionary
import com.soldador.application.WeexApplication
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.WebViewActivity
import com.soldador.teacherapp.main.bean.BannerList
import com.soldador.util.DateUtil
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SPUtils
import com.soldador.util.Utils
import com.soldador.util.net.request.GSReq
import com.soldador.view.dialog.PrivacyTermDialog
import com.solvadex.utils.LangUtil
import com.solvadex.utils.customevent.OnNoDoubleClickListener
import com.solvadex.utils.update.IResUpdateListener
import com.gsbiloglib.log.GSLogUtil
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.model.Response
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnicornImageLoader
import com.qiyukf.unicorn.api.YSFOptions

import java.util.Random

import org.json.JSONObject

/**
 * 启动页界面
 */
class SplashingActivity : BaseActivity(), ActivityCompat.OnRequestPermissionsResultCallback {
	private var password: String? = null
	private var mTime: Long = 0
	/**
	 * Created in proceedSplashProcesure; initData dereferences it with !!, so initData must not
	 * run before that method.
	 */
	private var loginPresenter: LoginPresenter? = null

	/**
	 * Bound in onCreate right after setContentView, so these views are non-null once the splash
	 * flow runs.
	 */
	var iv_splash: ImageView? = null

	var tv_countdown_seconds: TextView? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_splashing)
		iv_splash = findViewById<View>(R.id.iv_splash) as ImageView
		tv_countdown_seconds = findViewById<View>(R.id.tv_countdown_seconds) as TextView

		// A launch that only brings an existing task to the front finishes this instance before
		// any state is set, so a second splash flow and login never start.
		if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			//应用程序第二次启动，已有实例被带到前台
			LogUtil.e("start secondTime")
			finish()
			return
		}
		//全局context
		context = this
		// 启动转第一次
		userInfo = getSharedPreferences("userInfo", Activity.MODE_PRIVATE)
		// Read before proceedSplashProcesure, which hands teacherInfo to the LoginPresenter
		// constructor.
		teacherInfo = Utils.getUserInfoFromSP(context)

		// A read status of "0" shows the dialog and does not start the splash flow from here; any
		// other value starts it directly.
		if ("0".equals(SPUtils.getPrivacyTermReadStatus())) {
			PrivacyTermDialog.showDialog(this)
		} else {
			proceedSplashProcesure()
		}
	}

	fun proceedSplashProcesure() {
		LogUtil.i("初始化友盟GSUmengManager.getInstance().initUmeng +Constants.isDebug=" + Constants.isDebug)
		//各种配置更新
		Handler().postDelayed({ registerUpdate() }, 1000)
		mTime = System.currentTimeMillis()
		loginPresenter = LoginPresenter(this, teacherInfo)
		initData()
		StatusBarUtil.setTranslucentForImageView(this, 0, null)
	}

	private fun setCustomCrashlytics() {
		Crashlytics.log("CrashlyticsuserId=" + Constants.userId)
		Crashlytics.log("CrashlyticsdeviceId=" + Constants.deviceId)
		Crashlytics.setString("phone", Constants.telephone)
		Crashlytics.setString("time", DateUtil.getCurrentTimeSS())
	}

	//初始化数据以及数据请求
	private fun initData() {
		// Login starts before the banner request. Every path of that request's callbacks counts
		// the shared latch down.
		loginPresenter!!.startLogin()
		GSReq.banner_getData(2, object : GSJsonCallback<BannerList>() {
			override fun onSuccess(body: BannerList) {
				var list = body.list
				// With no banner to show, the latch is released at once and the screen keeps its
				// layout image.
				if (list == null || LangUtil.isEmpty(list)) {
					LoginPresenter.countDownLatch.countDown()
					return
				}
				// nextInt(size) yields an index from 0 to size - 1. With three banners, one of
				// indices 0, 1 or 2 is picked.
				val banner = list!![Random().nextInt(list!!.size)]

				//监测统计日志
				val jsonObject = JSONObject()
				jsonObject.put("banner_id", banner.bannerId)
				jsonObject.put("banner_name", banner.bannerName)
				jsonObject.put("banner_location", "教师App-开屏图")
				jsonObject.put("banner_url", banner.resourceUrl)
				GSStatisticUtil.collectImpLog(StatisticsDictionary.getNativePageId(SplashingActivity::class.java), "at_SplashScreen_ClkCam", jsonObject.toString())
				tv_countdown_seconds!!.visibility = View.VISIBLE
				ImageLoaderUtils.setImageViewResource(iv_splash, banner.resourceUrl)
				// 20f.toLong() is 20, so the countdown lasts 200 * 20 = 4000 ms and ticks every
				// 1000 ms. Integer division in onTick turns, for example, 2500 ms left into "2
				// 跳过".
				val timer = object : CountDownTimer(SPLASH_DISPLAY_LENGTH * 20f.toLong(), 1000) {
					override fun onTick(millisUntilFinished: Long) {
						var clockText = "${millisUntilFinished / 1000} 跳过"
						tv_countdown_seconds!!.text = clockText
					}

					// Hides the label and removes the banner tap so a late click cannot open the
					// campaign page after the splash ends.
					override fun onFinish() {
						tv_countdown_seconds!!.visibility = View.GONE
						iv_splash!!.setOnClickListener(null)
						LoginPresenter.countDownLatch.countDown()
						LogUtil.d("countDownLatch+onFinish+countDown")
					}
				}
				// The banner becomes tappable only when it has a redirect URL.
				if (!TextUtils.isEmpty(banner.redirectUrl)) {
					iv_splash!!.setOnClickListener {
						//跳转到HY活动页
						WebViewActivity.startWebActivityForResult(mContext, banner.redirectUrl!!, "活动详情", REQUSET_CODE_SPLASH)
						// Cancelling the timer stops onFinish from running, so this path does not
						// count the latch down here.
						timer.cancel()
						val jsonObject = JSONObject()
						jsonObject.put("banner_id", banner.bannerId)
						jsonObject.put("banner_name", banner.bannerName)
						jsonObject.put("banner_location", "教师App-开屏图")
						jsonObject.put("banner_url", banner.resourceUrl)
						GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(SplashingActivity::class.java), "at_SplashScreen_ClkCam", jsonObject.toString())
					}
				}

				// The skip label uses a no-double-click listener and counts the latch down
				// directly.
				tv_countdown_seconds!!.setOnClickListener(object : OnNoDoubleClickListener() {
					override fun onNoDoubleClick(view: View) {
						GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(SplashingActivity::class.java), "at_SplashScreen_Skip")
						LoginPresenter.countDownLatch.countDown()
						LogUtil.d("countDownLatch+tv_countdown_seconds+countDown")
					}
				})
				timer.start()
			}

			// Releasing the latch on failure keeps a failed banner request from holding up the
			// rest of startup.
			override fun onError(response: Response<*>?, code: Int, message: String) {
				LoginPresenter.countDownLatch.countDown()
				LogUtil.d("countDownLatch+onFinish+onError+countDown")
			}
		})
		mHandler.post { GSLogUtil.initLog() }
	}

	private fun registerUpdate() {
		SDKConfig.configUpdate(this, object : IResUpdateListener {
			override fun onUpdating() {
				LogUtil.i("update-->onUpdating")
			}

			override fun onUpdateFail() {
				LogUtil.i("update-->onUpdateFail")
			}

			// Only a successful update goes on to preLoadRN. Updating and failure are only logged.
			override fun onUpdateSuccess(context: Context) {
				LogUtil.i("update-->onUpdateSuccess")
				preLoadRN()
			}
		})
	}

	private fun preLoadRN() {
	}

	companion object {
		/**
		 * Base unit for the countdown, scaled by 20 to 4000 ms in initData.
		 */
		private const val SPLASH_DISPLAY_LENGTH = 200

		/**
		 * Request code passed when the banner opens WebViewActivity.
		 */
		val REQUSET_CODE_SPLASH = 1111
		/**
		 * 配置七鱼
		 */
		private fun options(): YSFOptions {
			val options = YSFOptions()
			options.statusBarNotificationConfig = StatusBarNotificationConfig()
			options.autoTrackUser = true
			return options
		}

		/**
		 * Initializes Unicorn with the application context, the options built above and an image
		 * loader that delegates to Glide.
		 */
		fun initQiyu() {
			//七鱼SDK初始化
			Unicorn.init(WeexApplication.getApplication(), "YOUR_QIYU_APP_KEY", options(), object : UnicornImageLoader {
				override fun loadImage(url: String, width: Int, height: Int, imageLoaderListener: ImageLoaderListener?) {
					var width = width
					var height = height
					// If either size is non-positive, both become Int.MIN_VALUE, which equals
					// Glide's Target.SIZE_ORIGINAL. For example, 100 x 0 becomes MIN_VALUE x
					// MIN_VALUE.
					if (width <= 0 || height <= 0) {
						// 未指定尺寸时按原图尺寸加载
						val h = Int.MIN_VALUE
						height = h
						width = h
					}
					Glide.with(WeexApplication.getApplication())
							.asBitmap()
							.load(url)
							.into(object : SimpleTarget<Bitmap>(width, height) {
								override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
									// The listener is nullable, so a null listener simply receives
									// no result on success or failure.
									imageLoaderListener?.onLoadComplete(resource)
								}

								override fun onLoadFailed(errorDrawable: Drawable?) {
									imageLoaderListener?.onLoadFailed(Exception(""))
								}
							})
				}

				override fun loadImageSync(url: String, width: Int, height: Int): Bitmap? {
					return null
				}
			})
		}

	}

}
