/*
 * Shows a full-screen, swipeable preview of images. The intent supplies the image urls, the start
 * index and optional width-to-height ratios. Each ViewPager page is inflated once and tagged with
 * its position. Only the start page is loaded at once and given a shared-element transition name.
 * Other pages are loaded the first time they are selected, and the R.id.photoView tag marks a page
 * as loaded so it is never loaded twice. Tapping, pressing back or a fast downward fling closes
 * the screen with the reverse transition.
 */
package com.obvavex.base.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chrisbanes.photoview.PhotoView
import com.obvavex.base.R
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.databinding.ActivityPreviewPhotoBinding
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.LoadingView
import unnamed.AppHelper
import unnamed.ImageUrlBuilder

/**
 * 动态图片预览界面
 */
class PhotoPreviewActivity : BaseActivity() {
    private lateinit var binding : ActivityPreviewPhotoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarAlphaForView(findViewById(R.id.vEmpty))
        setPageName("动态图片预览页")

        val index = intent.getIntExtra("index", 0)
        val urls = intent.getStringArrayExtra("urls") ?: return
        // Ratios are optional, and any page with no matching entry gets 0.0.
        val ratios = intent?.getDoubleArrayExtra("ratios")
        // An empty url list or an index past its end leaves the screen with no pager content.
        if (urls.isEmpty() || index >= urls.size) {
            return
        }

        // 加载动态图片
        val adapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                if (obj is View) container.removeView(obj)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // A page already in the container is reused, so its view is not inflated or loaded
                // a second time.
                var item = container.findViewWithTag<ViewGroup>(position)
                if (item == null) {
                    item = layoutInflater.inflate(R.layout.view_photo_preview, null) as ViewGroup
                    item.tag = position
                    container.addView(item)

                    // The name follows the same form used in onPageSelected, for example url
                    // "a.jpg" at index 2 gives "a.jpg_2". Other pages get null, which makes
                    // setupItem skip loading them.
                    val persistentId = if(index == position) urls[index] + "_" + index else null
                    val ratio = if(ratios != null && ratios.size > position) ratios[position] else 0.0
                    setupItem(item, urls[position], ratio, persistentId)

                    if (index == position) {
                        item.setTag(R.id.photoView, true)
                    }
                }
                return item
            }

            override fun getCount() = urls.size

            override fun isViewFromObject(view: View, obj: Any) = view == obj
        }

        binding.viewPager.adapter = adapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val item = binding.viewPager.findViewWithTag<ViewGroup>(position) ?: return
                // Other pages lose their transition name, so only the visible image takes part in
                // the closing animation.
                for (i in urls.indices) {
                    val child = binding.viewPager.findViewWithTag<ViewGroup>(i)
                    if (i != position && child != null) {
                        child.getChildAt(0).transitionName = null
                    }
                }
                item.getChildAt(0).transitionName = urls[position] + "_" + position
                if (item.getTag(R.id.photoView) != true) {
                    item.setTag(R.id.photoView, true)

                    val ratio = if(ratios != null && ratios.size > position) ratios[position] else 0.0
                    loadPhoto(item, urls[position], ratio)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // 切换图片指示器
        if(urls.size > 10) {
            binding.indicatorView.visibility = View.GONE
        }
        else{
            binding.indicatorView.setViewPager(binding.viewPager)
            binding.viewPager.offscreenPageLimit = urls.size
        }

        // The start page was already loaded and flagged in instantiateItem, so if onPageSelected
        // runs for it, it only updates the transition names.
        binding.viewPager.currentItem = index
    }

    /**
     * 配置Item
     *
     * @param item 视图布局
     * @param url 图片地址
     * @param ratio 显示宽高比
     * @param transitionName 动画配置
     */
    private fun setupItem(item: ViewGroup, url: String, ratio: Double, transitionName: String?) {
        // Child 0 of the page is the PhotoView and child 1 is the LoadingView cover, as loadPhoto
        // relies on.
        item.getChildAt(0).setOnClickListener { onBackPressed() }
        item.getChildAt(0).setOnLongClickListener {
            CommUtil.saveImageFromUrl(this, url)
            true
        }
        if (transitionName?.isNotEmpty() == true) {
            item.getChildAt(0).transitionName = transitionName
            loadPhoto(item, url, ratio)
        }
    }

    // 加载图片
    private fun loadPhoto(item: ViewGroup, url: String, ratio: Double) {
        val photoView = item.getChildAt(0) as PhotoView
        val cover = item.getChildAt(1) as LoadingView
        val imageUrl = ImageUrlBuilder.buildUrl(url, quality = 90)
        glide()
            ?.load(imageUrl)
            ?.placeholder(R.color.black)
            ?.listener(PhotoLoadListener(cover, photoView))
            ?.into(photoView)

        // 纵向快速下滑时关闭预览
        photoView.attacher.setOnSingleFlingListener { e1, e2, _, velocityY ->
            val dp = AppHelper.dpToPx(10f)
            (kotlin.math.abs(e2.x - e1.x) < dp * 3 &&
                    kotlin.math.abs(e2.y - e1.y) > dp * 8 && kotlin.math.abs(velocityY) > dp * 15).also {
                if (it) onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        // Plays the reverse shared-element transition on the page whose transition name matches,
        // then finishes.
        finishAfterTransition()
    }

    private class PhotoLoadListener internal constructor(
        private val cover: LoadingView,
        private val photoView: PhotoView,
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            cover.hide()
            photoView.setImageResource(R.mipmap.ic_family_default_avatar)
            // Returning true marks the failure as handled, so the fallback image set here is not
            // replaced by Glide.
            return true
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            cover.hide()
            // Returning false lets Glide put the drawable into the PhotoView itself.
            return false
        }
    }

    companion object
}
