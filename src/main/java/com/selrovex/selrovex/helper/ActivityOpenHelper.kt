/*
 * Opens the app's screens from any Context by building an explicit Intent for the target Activity,
 * attaching extras under literal string keys and starting it at once. The methods share no state
 * and can be called in any order. Detail launchers send an id, plus the full object as a
 * Serializable extra when the caller has one. List launchers send either no extras or an "action"
 * value for ItemListActivity.
 */
package com.selrovex.selrovex.helper

import android.content.Context
import android.content.Intent
import com.selrovex.selrovex.authors.AuthorActivity
import com.selrovex.selrovex.authors.AuthorsActivity
import com.selrovex.selrovex.book_collections.BookCollectionActivity
import com.selrovex.selrovex.book_collections.BookCollectionsActivity
import com.selrovex.selrovex.categories.CategoryActivity
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.item_list.ItemListActivity
import com.selrovex.selrovex.objects.Author
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.BookCollection
import com.selrovex.selrovex.objects.Category
import java.io.Serializable

class ActivityOpenHelper {
    companion object {
        @JvmStatic
        fun openAuthorDetails(context: Context, authorId: Int, author: Author? = null) {
            // The Int authorId is always attached. The Author is added only when it is non-null,
            // so the receiver may get the id alone.
            val intent = Intent(context, AuthorActivity::class.java)
            intent.putExtra("author_id", authorId)

            if (author != null) {
                // The cast picks the putExtra(String, Serializable) overload. It throws
                // ClassCastException at runtime if Author does not implement Serializable.
                intent.putExtra("author", author as Serializable)
            }

            context.startActivity(intent)
        }

        @JvmStatic
        fun openBookCollectionDetails(context: Context, collection: BookCollection) {
            val intent = Intent(context, BookCollectionActivity::class.java)
            // Only the whole collection is sent, with no separate id extra, so the collection is
            // required.
            intent.putExtra("book_collection", collection as Serializable)

            context.startActivity(intent)
        }

        @JvmStatic
        fun openCategoryDetails(context: Context, category: Category?) {
            val intent = Intent(context, CategoryActivity::class.java)

            // A real category sends its id and title. A null category sends category_id 0 and no
            // "category_title" extra.
            if (category != null) {
                intent.putExtra("category_id", category.id)
                intent.putExtra("category_title", category.title)
            } else {
                intent.putExtra("category_id", 0)
            }

            context.startActivity(intent)
        }

        @JvmStatic
        fun openAuthorsListActivity(context: Context) {
            context.startActivity(Intent(context, AuthorsActivity::class.java))
        }

        @JvmStatic
        fun openBookCollectionsListActivity(context: Context) {
            context.startActivity(Intent(context, BookCollectionsActivity::class.java))
        }

        @JvmStatic
        fun openFeaturedBooksListActivity(context: Context) {
            val intent = Intent(context, ItemListActivity::class.java)
            // "action" selects the list ItemListActivity shows, per these launchers.
            intent.putExtra("action", AppConstants.CATEGORY_ACTION_FEATURED)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openMostPopularBooksListActivity(context: Context) {
            val intent = Intent(context, ItemListActivity::class.java)
            // Same Intent shape as the featured launcher; only the action constant differs.
            intent.putExtra("action", AppConstants.CATEGORY_ACTION_MOST_POPULAR)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openNewBooksListActivity(context: Context) {
            val intent = Intent(context, ItemListActivity::class.java)
            intent.putExtra("action", AppConstants.CATEGORY_ACTION_NEW_BOOKS)
            context.startActivity(intent)
        }

        fun openBookDetails(context: Context, bookId: Long, book: Book? = null) {
            val intent = Intent(context, ItemDetailsActivity::class.java)
            // bookId is stored as a Long extra, unlike the Int used for "author_id". It must be
            // read back as a long.
            intent.putExtra("book_id", bookId)

            if (book != null) {
                // Same optional-object pattern as openAuthorDetails: the Book must implement
                // Serializable or the cast fails.
                intent.putExtra("book", book as Serializable)
            }

            context.startActivity(intent)
        }
    }
}
