/*
 * Shows a list of bookmarks in a bottom sheet and reports taps to a listener. The list given to
 * the constructor feeds a BookmarkListAdapter that is built in onViewCreated. A tap marks that
 * bookmark as selected in the adapter, then hands it to the OnBookmarkClickListener set through
 * setOnBookmarkClickedListener. The public lookup and selection methods forward to the adapter.
 * Before the view exists they do nothing, or return -1 or null.
 */
package com.selrovex.selrovex.player.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrovex.selrovex.adapters.BookmarkListAdapter;
import com.selrovex.selrovex.adapters.BookmarkListDecorator;
import com.selrovex.selrovex.databinding.DialogChaptersBinding;
import com.selrovex.selrovex.interfaces.OnBookmarkClickListener;
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener;
import com.selrovex.selrovex.objects.Bookmark;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PlayerBookmarksFragmentDialog extends BottomSheetDialogFragment
        implements RecyclerAdapterItemClickListener {
    private BookmarkListAdapter bookmarksListAdapter;
    private OnBookmarkClickListener bookmarkClickListener;
    /**
     * The caller's list is kept as given and not copied.
     */
    private final List<Bookmark> mBookmarks;
    private DialogChaptersBinding binding;

    // Used by the framework when it recreates the fragment; the list then starts empty.
    public PlayerBookmarksFragmentDialog() {
        this(new ArrayList<>());
    }

    public PlayerBookmarksFragmentDialog(List<Bookmark> bookmarks) {
        mBookmarks = bookmarks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated sheet has neither the bookmarks nor the listener, so it closes; the
        // Chapters button opens a filled one.
        if (savedInstanceState != null) dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogChaptersBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bookmarksListAdapter = new BookmarkListAdapter(mBookmarks,
                "BookmarksList", true);
        bookmarksListAdapter.setOnItemClickListener(this);
        binding.chaptersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        binding.chaptersRecyclerView.addItemDecoration(new BookmarkListDecorator());
        binding.chaptersRecyclerView.setAdapter(bookmarksListAdapter);

        // The inflated root sits inside the sheet's container view. Clearing that parent's tint
        // and colour makes it transparent, so only this layout's own background shows.
        View parent = (View) binding.getRoot().getParent();
        parent.setBackgroundTintMode(PorterDuff.Mode.CLEAR);
        parent.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        parent.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onListItemClick(String adapterTag, int position) {
        // Both the listener and the adapter must exist. A tap made before the listener is set
        // changes nothing, not even the selection.
        if (bookmarkClickListener != null && bookmarksListAdapter != null) {
            Bookmark bookmark = bookmarksListAdapter.getItem(position);
            bookmarksListAdapter.setSelectedBookmark(bookmark);
            bookmarkClickListener.onBookmarkClick(bookmark);
        }
    }

    /**
     * Returns -1 while no adapter exists, that is before onViewCreated has run, and otherwise
     * whatever the adapter reports.
     */
    public int getBookmarkPosition(Bookmark bookmark) {
        if (bookmarksListAdapter != null) {
            return bookmarksListAdapter.getItemPosition(bookmark);
        }
        return -1;
    }

    public void setSelectedBookmark(Bookmark bookmark) {
        if (bookmarksListAdapter != null) {
            bookmarksListAdapter.setSelectedBookmark(bookmark);
        }
    }

    public Bookmark getSelectedBookmark() {
        if (bookmarksListAdapter != null) {
            return bookmarksListAdapter.getSelectedBookmark();
        }
        return null;
    }

    /**
     * Has no effect until onViewCreated has built the adapter.
     */
    public void revealAndSelectBookmark(Bookmark bookmark) {
        if (bookmarksListAdapter != null) {
            bookmarksListAdapter.revealAndSelectBookmark(bookmark);
        }
    }

    /**
     * May be set before or after the sheet is shown, because it is read only when a tap arrives.
     */
    public void setOnBookmarkClickedListener(OnBookmarkClickListener listener) {
        bookmarkClickListener = listener;
    }
}
