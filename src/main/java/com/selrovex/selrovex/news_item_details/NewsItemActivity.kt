/*
 * Shows one news message passed in the starting intent: its cover image, title and HTML body, plus
 * the shared mini player bar. onCreate reads the message and sets up the view model, then fills
 * the views in init. It then keeps the player bar in step with the app's player service and logs
 * an analytics view event.
 */
package com.selrovex.selrovex.news_item_details

import android.content.Context
import android.os.Bundle
import android.text.Html
import androidx.lifecycle.ViewModelProvider
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.ActivityNewsMessageBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.objects.NewsMessage

class NewsItemActivity : BaseActivity(), AppConstants {

    private lateinit var mViewModel: NewsItemActivityViewModel
    private lateinit var mContext: Context
    private lateinit var binding: ActivityNewsMessageBinding
    private var mNewsMessage: NewsMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        @Suppress("DEPRECATION")
        mNewsMessage = intent.getSerializableExtra("message") as NewsMessage?
        if (mNewsMessage == null) {
            finish()
            return
        }

        mContext = this@NewsItemActivity
        mViewModel = ViewModelProvider(this@NewsItemActivity)[NewsItemActivityViewModel::class.java]
        mViewModel.init(mContext)

        init()

        // Re-evaluates the player bar each time the player service value changes; onResume does
        // the same when the screen comes back.
        SelrovexApp.instance.playerService.observe(this) {
            togglePlayerView(mContext,mViewModel, binding.playerview)
        }

        AnalyticsEventUtils.logViewNewsItem(this, mNewsMessage!!.title, mNewsMessage!!.id.toString())
    }

    override fun onResume(){
        super.onResume()
        togglePlayerView(mContext,mViewModel, binding.playerview)
    }

    private fun init() {
        setupToolbar(R.string.activity_name_news_details)
        val picasso = SelrovexApp.instance.picasso
        // If the cover fails to load, the news_default drawable is shown instead.
        picasso.load(mNewsMessage!!.coverBig_File)
            .error(R.drawable.news_default)
            .into(binding.coverImage)

        binding.messageTitle.text = mNewsMessage!!.title

        // Flag 0 is the legacy HTML mode, so block elements such as paragraphs are separated by
        // blank lines.
        val body = Html.fromHtml(mNewsMessage!!.body, 0)
        binding.messageBody.text = body

        binding.playerview.root.setOnClickListener { openPlayerActivity(mContext) }
        binding.playerview.audioPlaypause.setOnClickListener { mViewModel.playPausePlayer(mContext) }
        binding.playerview.audioRewind.setOnClickListener { mViewModel.skipBackPlayer(mContext) }
    }

    override fun onUserLogout(success: Boolean) {}
}
