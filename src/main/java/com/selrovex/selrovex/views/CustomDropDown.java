/*
 * Turns a clickable view holding a hint text and an arrow icon into a picker over objectList. A
 * click inflates the dropdown layout and fills a RecyclerView with one row per item. It then
 * either shows the list in a PopupWindow under the clicked view or, when newVersion is set,
 * reveals the RecyclerView found inside containerView. Picking a row writes the item's text, or
 * "+" and its code for country calling codes, into the hint and stores it as selectedItem; the
 * callback runs only when requiresSelectionCallback is set. popupVisible blocks reopening while
 * the list is open and is cleared 200 ms after the list closes.
 */
package com.selrovex.selrovex.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.activities.helper.CountryCallingCodes;

import java.util.List;

public class CustomDropDown<T> implements View.OnClickListener {
    private CustomDropDownCallback callback;
    private View containerView;
    private Context context;
    private View parent;
    private View clickView;

    /**
     * Vertical offset of the popup below clickView; the constructors that lack this argument use
     * 20.
     */
    private final Integer marginTop;
    private final ImageView icon;
    private final FontView textView;

    /**
     * The first constructor leaves this at 0, so with that constructor setDropdownLayoutId must be
     * called before the first click.
     */
    private int dropdownLayoutId;
    private boolean isCountryCallingCodes = false;
    private boolean requiresSelectionCallback = false;

    private RecyclerView recyclerView;
    private T selectedItem;

    private List<T> objectList;

    private ViewGroup viewGroup = null;
    /**
     * Popup size is clickView's size times these multipliers; a 300 x 48 clickView with the
     * defaults gives a 300 x 240 popup.
     */
    private int widthMultiplier = 1;
    private int heightMultiplier = 5;

    /**
     * True from a click until shortly after the list closes; onClick does nothing while it is set.
     */
    private boolean popupVisible;
    private boolean newVersion = false;

    public CustomDropDown(List<T> objectList, LinearLayout clickView, View parent, Context context, Integer marginTop) {
        this.objectList = objectList;
        this.clickView = clickView;
        this.parent = parent;
        this.context = context;
        this.marginTop = marginTop;
        this.textView = clickView.findViewById(R.id.dropdown_hint);
        this.icon = clickView.findViewById(R.id.dropdown_expansion_icon);
        this.popupVisible = false;

        clickView.setOnClickListener(this);
    }

    public CustomDropDown(List<T> objectList, LinearLayout clickView, View parent, Context context) {
        this.objectList = objectList;
        this.clickView = clickView;
        this.parent = parent;
        this.context = context;
        this.dropdownLayoutId = R.layout.dropdown_menu_layout;
        this.marginTop = 20;
        this.textView = clickView.findViewById(R.id.dropdown_hint);
        this.icon = clickView.findViewById(R.id.dropdown_expansion_icon);
        this.popupVisible = false;

        clickView.setOnClickListener(this);
    }

    /**
     * Accepts any View as clickView. The Integer multipliers are unboxed into int fields, so they
     * must not be null.
     */
    public CustomDropDown(List<T> objectList, View clickView, View parent, Context context, Integer widthMultiplier, Integer heightMultiplier, boolean countryCallingCodes) {
        this.objectList = objectList;
        this.clickView = clickView;
        this.parent = parent;
        this.context = context;
        this.widthMultiplier = widthMultiplier;
        this.heightMultiplier = heightMultiplier;
        this.isCountryCallingCodes = countryCallingCodes;
        this.dropdownLayoutId = R.layout.dropdown_menu_layout;
        this.marginTop = 20;
        this.textView = clickView.findViewById(R.id.dropdown_hint);
        this.icon = clickView.findViewById(R.id.dropdown_expansion_icon);
        this.popupVisible = false;

        clickView.setOnClickListener(this);
    }

    /**
     * Returns the view's on-screen rectangle, or null when the view is null or getLocationOnScreen
     * throws a NullPointerException.
     */
    private static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];

        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Sets the shown text without calling the callback. In country-code mode the object is cast to
     * CountryCallingCodes, so any other type throws ClassCastException; otherwise its toString is
     * shown.
     */
    public void setSelection(T object){
        this.selectedItem = object;
        if(isCountryCallingCodes){
            textView.setText("+"+((CountryCallingCodes)object).getCode());
        }else{
            textView.setText(object.toString());
        }
    }

    public void resetField(){
        if(textView != null){
            textView.clearComposingText();
        }
    }

    @Override
    public void onClick(View view) {
        if(!this.popupVisible){
            this.popupVisible = true;

            // Resource 0 clears the icon while the inline list is open; the popup style shows the
            // up arrow instead.
            if(newVersion){
                icon.setImageResource(0);
            }else{
                icon.setImageResource(R.drawable.ic_arrowupblue);
            }

            locateView(clickView);
            LayoutInflater inflater = LayoutInflater.from(context);
            // With the default null viewGroup, the layout comes back unattached and becomes the
            // popup's content.
            View popupView = inflater.inflate(dropdownLayoutId, viewGroup);

            int width = clickView.getWidth();
            int height = clickView.getHeight();

            PopupWindow pw = new PopupWindow(popupView, width*widthMultiplier, height*heightMultiplier);
            pw.setOutsideTouchable(true);
            // The inline style looks in containerView, so setContainerView must be called before
            // the first click. The PopupWindow is still created, but this path never shows it.
            if(newVersion){
                recyclerView = (RecyclerView) containerView.findViewById(R.id.recycler_view);
            }else{
                recyclerView = (RecyclerView) popupView.findViewById(R.id.recycler_view);
            }

            // Without a RecyclerView the state is reset, so the next click tries again.
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                CustomDropDownRecyclerViewAdapter<T> recyclerViewAdapter = new CustomDropDownRecyclerViewAdapter<T>(context, objectList) {
                    @Override
                    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent) {
                        // fontview_list_item_2 rows are wrapped in a ConstraintLayout, which the
                        // inline bind branch below relies on.
                        View view = LayoutInflater.from(context)
                                .inflate(newVersion? R.layout.fontview_list_item_2 : R.layout.fontview_list_item, parent, false);
                        return new RecyclerView.ViewHolder(view) {
                            @Override
                            public String toString() {
                                return super.toString();
                            }
                        };
                    }

                    @Override
                    public void onBindData(RecyclerView.ViewHolder holder, final T val) {
                        if(!newVersion) {
                            // Popup-style rows are the FontView itself.
                            FontView fontview = (FontView) holder.itemView;
                            fontview.setText(val.toString());

                            holder.itemView.setOnClickListener(view1 -> {
                                if(isCountryCallingCodes){
                                    textView.setText("+"+((CountryCallingCodes)val).getCode());
                                }else{
                                    textView.setText(val.toString());
                                }
                                selectedItem = val;
                                if(requiresSelectionCallback && callback != null){
                                    callback.onItemSelectedCallback(selectedItem);
                                }
                                // Dismissing fires the listener set below, which restores the down
                                // arrow and clears popupVisible.
                                pw.dismiss();
                            });
                        }else{
                            ConstraintLayout constraintLayout = (ConstraintLayout) holder.itemView;
                            FontView fontview = constraintLayout.findViewById(R.id.text1);
                            fontview.setText(val.toString());

                            holder.itemView.setOnClickListener(view1 -> {
                                if(isCountryCallingCodes){
                                    textView.setText("+"+((CountryCallingCodes)val).getCode());
                                }else{
                                    textView.setText(val.toString());
                                }
                                selectedItem = val;
                                if(requiresSelectionCallback && callback != null){
                                    callback.onItemSelectedCallback(selectedItem);
                                }
                                // The inline list has no popup to dismiss, so this branch hides
                                // the RecyclerView and restores the icon itself.
                                recyclerView.setVisibility(View.GONE);
                                icon.setImageResource(R.drawable.ic_arrowdownblue);
                                // popupVisible stays true for 200 ms, so clicks during that time
                                // are ignored.
                                icon.postDelayed(() -> popupVisible = false, 200);

                            });
                        }
                    }
                };
                recyclerView.setAdapter(recyclerViewAdapter);
                if(!newVersion) {
                    // Runs on every dismissal of this popup, including the one after a row pick.
                    pw.setOnDismissListener(() -> {
                        icon.setImageResource(R.drawable.ic_arrowdownblue);
                        icon.postDelayed(() -> popupVisible = false, 200);
                    });
                    // Inside this branch newVersion is false, so the offset is marginTop.
                    pw.showAsDropDown(clickView, 0, newVersion ? 0 : marginTop);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }else{
                popupVisible = false;
                icon.setImageResource(R.drawable.ic_arrowdownblue);
            }
        }
    }

    public CustomDropDownCallback getCallback() {
        return callback;
    }

    public View getClickView() {
        return clickView;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getObjectList() {
        return objectList;
    }

    public View getParent() {
        return parent;
    }

    public T getSelectedItem() {
        return selectedItem;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public boolean isRequiresSelectionCallback() {
        return requiresSelectionCallback;
    }

    public void setCallback(CustomDropDownCallback callback) {
        this.callback = callback;
    }

    /**
     * Replacing clickView does not move the click listener or re-read the hint and icon, which
     * stay those of the view given at construction.
     */
    public void setClickView(LinearLayout clickView) {
        this.clickView = clickView;
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDropdownLayoutId(int dropdownLayoutId) {
        this.dropdownLayoutId = dropdownLayoutId;
    }

    /**
     * Read during each click, so it must be set before the list is opened.
     */
    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public void setObjectList(List<T> objectList) {
        this.objectList = objectList;
    }

    public void setParent(View parent) {
        this.parent = parent;
    }

    /**
     * Without this flag, selections only update the hint and selectedItem.
     */
    public void setRequiresSelectionCallback(boolean requiresSelectionCallback) {
        this.requiresSelectionCallback = requiresSelectionCallback;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
