/*
 * Lets a FontView open a dialog fragment of results that narrows as the user types, and reports
 * the chosen result. Clicking the view builds a new adapter over the full list and shows the
 * fragment. Each text change in the fragment reaches onTextChanged, which asks the subclass's
 * filterResults for matches and hands them to the current adapter. Picking a row stores
 * selectedItem, notifies onResultSelectedListener and dismisses the fragment.
 */
package com.selrovex.selrovex.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.library_membership_management.EditTextResultsSpinnerFragment;

import java.util.List;

import timber.log.Timber;

/*
* Note: this view is the same as CustomDropDown, but it allows for longer lists and filtering via EditText.
* The results are shown in an EditTextResultsSpinnerFragment whose text changes are filtered through filterResults.
* */
public abstract class EditTextResultsSelectionList<T> implements TextWatcher {

    protected abstract List<T> filterResults(String input);  //sub classes filter the results for the entered text

    private final List<T> objectList;
    private final FontView textView;
    private final View parentView;
    private final FragmentManager fragmentManager;
    private final EditTextResultsSpinnerFragment resultsSpinnerFragment;

    private CustomDropDownRecyclerViewAdapter<T> recyclerViewAdapter;
    private final Context mContext;
    private T selectedItem;
    private int maxResults = 0;
    private boolean isResultsViewShown = false;
    private int resultsBackgroundColorResourceId = -1;
    private OnResultSelected<T> onResultSelectedListener;

    /**
     * Registers this object as the fragment's text watcher before the fragment is ever shown.
     * results is stored by reference, so setResults also changes the caller's list.
     */
    public EditTextResultsSelectionList(FontView editTextView, View mainLayoutView, FragmentManager fragmentManager, EditTextResultsSpinnerFragment resultsSpinnerFragment, List<T> results) {
        this.textView = editTextView;
        this.parentView = mainLayoutView;
        this.fragmentManager = fragmentManager;
        this.mContext = mainLayoutView.getContext();
        this.objectList = results;
        this.resultsSpinnerFragment = resultsSpinnerFragment;

        this.resultsSpinnerFragment.addTextChangedListener(this);
        textView.setOnClickListener(v -> {
            // Passes the same list object that is stored as objectList, so the list opens
            // unfiltered over the stored items.
            inflateResultsView(results);
            showView();
        });
    }

    /**
     * inflate and bind the results view
     */
    private void inflateResultsView(List<T> objectList) {
        Timber.i("inflateResultsView");
        // A fresh adapter is built on every click and replaces the one that onTextChanged feeds.
        recyclerViewAdapter = new CustomDropDownRecyclerViewAdapter<T>(mContext, objectList) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.text_results_selection_spiner_item, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder holder, final T val) {
                ViewHolder viewHolder = (ViewHolder) holder;
                if (viewHolder.textView != null) {
                    viewHolder.textView.setText(val.toString());
                    // This row listener only notifies. Storing selectedItem and dismissing happen
                    // in the adapter's item click listener set below.
                    viewHolder.mView.setOnClickListener(v -> {
                        if (onResultSelectedListener != null) {
                            onResultSelectedListener.onResultSelected(val);
                        }
                    });
                }
            }
        };
        // Showing the fragment, its layout manager and the item click listener are set up only
        // when the fragment is not yet added. Otherwise the adapter built above is kept in
        // recyclerViewAdapter but not handed to the fragment.
        if (!resultsSpinnerFragment.isAdded()) {
            resultsSpinnerFragment.show(fragmentManager, null);
            resultsSpinnerFragment.setRecyclerViewLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerViewAdapter.setOnItemClickListener((view, position) -> {
                Timber.i("onItemClick: " + position);
                selectedItem = recyclerViewAdapter.getItem(position);
                if (onResultSelectedListener != null) {
                    onResultSelectedListener.onResultSelected(selectedItem);
                }
                resultsSpinnerFragment.dismiss();
            });
            resultsSpinnerFragment.setRecyclerViewAdapter(recyclerViewAdapter);
        }
    }

    /**
     * Refills the shared list in place; the new items appear on the next click or text change.
     */
    public void setResults(List<T> results) {
        objectList.clear();
        objectList.addAll(results);
        filterResults("");
    }

    private void showView(){
        // Shows the fragment again only when it reports being hidden; the first click already
        // showed it in inflateResultsView.
        if(resultsSpinnerFragment.isHidden()) {
            resultsSpinnerFragment.show(fragmentManager, null);
        }
    }

    private void hideView(){
        resultsSpinnerFragment.dismiss();
    }


    public List<T> getObjectList() {
        return objectList;
    }

    public T getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every text change in the fragment. Before the first click there is no adapter,
        // so the matches are computed but not shown.
        List<T> filterResults = filterResults(s.toString());
        if (recyclerViewAdapter != null){
            recyclerViewAdapter.addItems(filterResults);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setOnResultSelectedListener(OnResultSelected<T> onResultSelectedListener) {
        this.onResultSelectedListener = onResultSelectedListener;
    }

    public interface OnResultSelected<T> {
        void onResultSelected(T selectedItem);
    }

    /**
     * textView is null when the row layout has no text1 view, and onBindData then leaves the row
     * blank.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        FontView textView;
        public ViewHolder(View v) {
            super(v);
            mView = v;
            textView = v.findViewById(R.id.text1);
        }
    }

    public void close() {
        resultsSpinnerFragment.dismiss();
    }
}
