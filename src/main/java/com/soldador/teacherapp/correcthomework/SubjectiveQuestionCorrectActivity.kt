/*
 * Shows a student's correction images one per page in a vertical pager, where each page can be
 * rotated. initData reads the student record from the intent. With no images it shows an error
 * frame; otherwise it wraps each image URL in an EditorPager and hands the pages to
 * EditorPageAdapter. The adapter inflates and loads each page on demand and remembers the primary
 * page, which the rotate button turns by 90 degrees. A scroll-state listener shares
 * isPageScrolling with that button and keeps the photo indicator on the selected page.
 */
package com.soldador.teacherapp.correcthomework

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import butterknife.ButterKnife

import com.soldador.base.BaseActivity
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.bean.correcthomework.CorrectBean
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.view.PhotoIndicatorLinearLayout
import com.soldador.view.HackyVerticalViewPager
import com.github.chrisbanes.photoview.PhotoView

import java.util.ArrayList

class SubjectiveQuestionCorrectActivity : BaseActivity() {
    internal var editorPagers: ArrayList<EditorPager> = ArrayList()
    private var adapter: EditorPageAdapter? = null
    /**
     * True from the start of a drag until the pager returns to idle, and read by the rotate
     * button.
     */
    private var isPageScrolling: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_correct_subjective_question)
        ButterKnife.bind(this)
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        findViewById<HackyVerticalViewPager>(R.id.verticalviewpager).setPageMarginDrawable(ColorDrawable(resources.getColor(android.R.color.holo_green_dark)))

        findViewById<ImageView>(R.id.iv_correct_rotate).setOnClickListener {
            // Rotation is ignored while a page is moving, so it acts only on the page that
            // setPrimaryItem has settled on.
            if (isPageScrolling) return@setOnClickListener
            // The button is hidden when there are no images, so a click implies that an adapter
            // exists and that the pager has reported a primary item.
            val currentPager = adapter!!.currentPager!!
            currentPager.findViewById<PhotoView>(R.id.photo_editor).setRotationBy(90f)
        }
    }

    fun initData() {
        // The student record must be passed under EXTRA_STUDENT, and the cast fails otherwise.
        val list = intent.getSerializableExtra(EXTRA_STUDENT) as CorrectBean.StudentHomeWorkAnswerCorrectList
        titleController.setTitleText(CorrectActivity.getIntentParam().serialNumber + "订正   " + list.studentName)

        val correctionImageUrls = list.correctionImageUrls
        // A missing or empty image list shows the error frame, hides the rotate button and builds
        // no pages or adapter.
        if (correctionImageUrls == null || correctionImageUrls.size == 0) {
            findViewById<FrameLayout>(R.id.fl_editor_error).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_correct_rotate).visibility = View.GONE
            return
        } else {
            findViewById<FrameLayout>(R.id.fl_editor_error).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_correct_rotate).visibility = View.VISIBLE
        }

        for (page in correctionImageUrls!!) {
            editorPagers.add(EditorPager(this, page))
        }
        // The indicator is sized to the page count, and onPageSelected below keeps its selection
        // in step with the pager.
        findViewById<PhotoIndicatorLinearLayout>(R.id.ll_choose_photo).setPhotoCountAndIndicateFirst(correctionImageUrls.size)
        adapter = EditorPageAdapter(this, editorPagers)
        findViewById<HackyVerticalViewPager>(R.id.verticalviewpager).adapter = adapter
        findViewById<HackyVerticalViewPager>(R.id.verticalviewpager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                findViewById<PhotoIndicatorLinearLayout>(R.id.ll_choose_photo).setSelectedPosition(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {
                LogUtil.i("onPageScrollStateChanged$state")
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> isPageScrolling = true
                    ViewPager.SCROLL_STATE_IDLE -> isPageScrolling = false
                    ViewPager.SCROLL_STATE_SETTLING -> isPageScrolling = true
                }
            }
        })
    }

    /**
     * Pages are keyed by their own views: instantiateItem returns the view it adds, and
     * isViewFromObject compares by identity.
     */
    inner class EditorPageAdapter(internal var context: Context, internal var pagers: ArrayList<EditorPager>) : PagerAdapter() {
        var currentPager: ViewGroup? = null
            private set

        override fun getCount(): Int {
            return pagers.size
        }

        /**
         * Each call takes a freshly inflated view from EditorPager.view, loads the page's URL into
         * its PhotoView with a default image and adds the view to the container.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val editorPager = pagers[position]
            val view = editorPager.view as ViewGroup
            val record = editorPager.record
            val photoView = view.findViewById<PhotoView>(R.id.photo_editor)
            // Lets the vertical pager take over the swipe when the image is at its edge, so zoomed
            // photos can still change page.
            photoView.setAllowParentInterceptOnEdge(true)
            ImageLoaderUtils.setImageViewResource(photoView, record, R.mipmap.editor_pic_default_content)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * The ViewPager passes the page currently in focus here, and the rotate button reads it
         * through currentPager.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            currentPager = `object` as ViewGroup
            super.setPrimaryItem(container, position, `object`)
        }

    }

    inner class EditorPager(private val context: Context, val record: String) {

        /**
         * The getter inflates a new layout on every read, so instantiateItem reads it once and
         * reuses that view.
         */
        val view: View
            get() = View.inflate(context, R.layout.pager_editor_subjective, null) as ViewGroup
    }

    companion object {
        var EXTRA_STUDENT = "EXTRA_STUDENT"
    }

}
