/*
 * Shows news messages in a vertical list and opens a detail screen when one is tapped.
 * onCreateView gets the view model and inflates the binding. onViewCreated then wires the list,
 * observes the view model's articles, starts loading, and reports itself to the host activity
 * captured in onAttach. Each non-empty article list is copied into the fragment's own list, which
 * the adapter shares. The adapter is therefore created on the first update and only told to
 * refresh after that, and taps resolve positions against that same copy.
 */
package com.selrovex.selrovex.home.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovex.selrovex.databinding.FragmentNewsBinding
import com.selrovex.selrovex.interfaces.OnSupportFragmentCreatedListener
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.news_item_details.NewsItemActivity
import com.selrovex.selrovex.objects.NewsMessage
import timber.log.Timber

class NewsFragment : Fragment(), RecyclerAdapterItemClickListener {

    private lateinit var binding: FragmentNewsBinding
    private lateinit var mViewModel: NewsFragmentViewModel
    private var mNewsAdapter: NewsListAdapter? = null
    /**
     * The adapter is built over this exact list instance, so it is cleared and refilled in place;
     * assigning a new list here would leave the adapter reading the old one.
     */
    private val mNewsFeed : MutableList<NewsMessage> = mutableListOf()
    private var mOnFragmentCreatedCallback: OnSupportFragmentCreatedListener? = null

    private var isCreated = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mViewModel = ViewModelProvider(this).get(NewsFragmentViewModel::class.java)
        binding = FragmentNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCreated = true
        init()
        // Called after init so the host receives a fragment whose list and observers are already
        // wired.
        mOnFragmentCreatedCallback!!.onFragmentCreated(this)
    }

    private fun init() {
        binding.newsList.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false)
        // On the first view the adapter is still null, so rows appear only once updateNewsFeed
        // creates and attaches one.
        binding.newsList.adapter = mNewsAdapter
        mViewModel.getNewsArticles().observe(viewLifecycleOwner, Observer {
            // Null and empty emissions are skipped, including the empty list the view model starts
            // with, so the loading indicator stays as laid out until real data arrives.
            if (it != null && it.isNotEmpty()) updateNewsFeed(it)
        })
        // Loading starts only after the observer is registered.
        mViewModel.init(lifecycleScope)
    }

    private fun updateNewsFeed(newsFeed: List<NewsMessage>) {
        Timber.i("updateNewsFeed(%s). Is fragment created: %s", newsFeed.size, isCreated)
        mNewsFeed.clear()
        mNewsFeed.addAll(newsFeed)
        // isCreated becomes true only in onViewCreated, so binding and requireActivity are not
        // touched here before then.
        if (isCreated) {
            Timber.i("Setting up recycler view adapter==null: %s", mNewsAdapter==null)
            if (mNewsAdapter == null) {
                mNewsAdapter = NewsListAdapter(requireActivity(), mNewsFeed, "NewsAdapter")
                binding.newsList.adapter = mNewsAdapter
                mNewsAdapter!!.setOnItemClickListener(this)
            } else mNewsAdapter!!.notifyDataSetChanged()
            // The only caller passes non-empty lists, so in practice this branch hides the
            // indicator.
            if (newsFeed.isNotEmpty()) binding.newsLoadingIndicator.visibility = View.INVISIBLE
            else binding.newsLoadingIndicator.visibility = View.VISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Casting to a nullable type gives null when no activity is set; a host that does not
            // implement the interface raises ClassCastException, which is rethrown with a readable
            // message.
            mOnFragmentCreatedCallback = activity as OnSupportFragmentCreatedListener?
        } catch (e: java.lang.ClassCastException) {
            throw ClassCastException(
                "$activity must implement OnClickListener & OnItemClickListener"
            )
        }
    }

    override fun onListItemClick(adapterTag: String, position: Int) {
        val newsItemDetailsIntent = Intent(requireContext(), NewsItemActivity::class.java)
        // position indexes mNewsFeed, the same list the adapter draws its rows from.
        newsItemDetailsIntent.putExtra("message", mNewsFeed[position])
        startActivity(newsItemDetailsIntent)
    }
}
