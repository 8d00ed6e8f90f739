/*
 * Binds NewsMessage items to list_row_news rows, showing the title, an HTML-rendered body and a
 * cover image loaded through the app's shared Picasso. Row taps go to the click listener held by
 * the base adapter and are reported with this adapter's tag and the bound position. The dataset is
 * the list passed in, read directly on every bind and item count, so the owner changes that list
 * and then notifies the adapter.
 */
package com.selrovex.selrovex.home.news

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.adapters.RecyclerViewAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.objects.NewsMessage
import com.selrovex.selrovex.views.FontView
import com.squareup.picasso.Picasso

class NewsListAdapter
    (
    private val mContext: Context,
    private var mDataset: List<NewsMessage>,
    tag: String
) : RecyclerViewAdapter<RecyclerView.ViewHolder>()
{
    // Taken once from the application instance and reused for every row.
    private val picasso: Picasso
    var adapterTAG: String

    init {
        picasso = SelrovexApp.instance.picasso
        adapterTAG = tag
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_row_news, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only this adapter's own ViewHolder is filled; any other holder type is left untouched.
        if (holder is ViewHolder) {
            val rowData = mDataset[position]
            with(holder) {
                titleText.text = rowData.title
                // Parses the body as HTML so markup shows as styled text instead of raw tags.
                val styledBody = Html.fromHtml(rowData.body)
                bodyText.text = styledBody
                // The default drawable serves both while loading and on failure; into() on a
                // recycled ImageView also replaces any earlier request for it.
                picasso.load(rowData.coverSmall_File)
                    .placeholder(R.drawable.news_default_small)
                    .error(R.drawable.news_default_small)
                    .into(coverImage)
                // The listener is checked at bind time, so rows bound before
                // setOnItemClickListener get no click handler until they are bound again.
                if (onItemClickListener != null) {
                    holder.itemView.setOnClickListener {
                        // The position sent is the one captured when this row was bound.
                        onItemClickListener!!.onListItemClick(
                            adapterTAG,
                            position
                        )
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }

    // Looks up the row's views once per inflated row, so binding does not repeat findViewById.
    private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleText: FontView
        var dateText: FontView? = null
        var bodyText: FontView
        var coverImage: ImageView

        init {
            titleText = itemView.findViewById(R.id.message_title)
            bodyText = itemView.findViewById(R.id.message_body)
            coverImage = itemView.findViewById(R.id.cover_image)
        }
    }
}
