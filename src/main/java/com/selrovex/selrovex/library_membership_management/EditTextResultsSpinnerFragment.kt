/*
 * A bottom sheet with a text input above a list, where subclasses supply the layout and the input
 * id. Callers pass in a text watcher, an adapter, an item click listener and a layout manager
 * through the setters, and onViewCreated wires in whichever of these are present. The adapter,
 * click listener and layout manager are read only in onViewCreated, so they must be set before the
 * view is created. The text watcher can also be added later, because addTextChangedListener
 * attaches it straight to an existing input.
 */
package com.selrovex.selrovex.library_membership_management

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.adapters.RecyclerViewAdapter
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class EditTextResultsSpinnerFragment(private val layoutResId: Int, private val editTextResId: Int) : BottomSheetDialogFragment() {


    private var editText: EditText? = null
    private var contentView: View? = null
    private var textWatcher: TextWatcher? = null
    private var onItemClickListener: RecyclerAdapterItemClickListener? = null
    private var recyclerViewAdapter: RecyclerViewAdapter<RecyclerView.ViewHolder>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is built, which happens after onCreate, or the floating style
        // is not applied.
        setStyle(STYLE_NORMAL, R.style.floatingBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(layoutResId, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        editText = contentView!!.findViewById(editTextResId)
        // Attaches a watcher that was set before the view existed; a watcher set afterwards is
        // attached by addTextChangedListener.
        if (textWatcher!=null) {
            editText!!.addTextChangedListener(textWatcher!!)
        }
        // The layout may have no view with this id, and then all list setup is skipped.
        val recyclerView: RecyclerView? = contentView!!.findViewById(R.id.recycler_view)
        if (recyclerView != null) {
            if (layoutManager != null) {
                recyclerView.layoutManager = layoutManager
            }
            if (recyclerViewAdapter != null) {
                // The click listener reaches the list only through the adapter, so it is dropped
                // when no adapter was set.
                if (onItemClickListener != null) {
                    recyclerViewAdapter!!.setOnItemClickListener(onItemClickListener!!)
                }
                recyclerView.adapter = recyclerViewAdapter
            }
        }
        // Make the bottom sheet container transparent
        val dialog2 = contentView!!.parent as View
        dialog2.backgroundTintMode = PorterDuff.Mode.CLEAR
        dialog2.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        dialog2.setBackgroundColor(Color.TRANSPARENT)

    }

    fun addTextChangedListener(textWatcher: TextWatcher?) {
        this.textWatcher = textWatcher
        editText?.addTextChangedListener(this.textWatcher)
    }


    fun setOnItemClickListener(onItemClickListener: RecyclerAdapterItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setRecyclerViewAdapter(recyclerViewAdapter: RecyclerViewAdapter<RecyclerView.ViewHolder>) {
        this.recyclerViewAdapter = recyclerViewAdapter
    }

    fun setRecyclerViewLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
        this.layoutManager = layoutManager
    }
}
