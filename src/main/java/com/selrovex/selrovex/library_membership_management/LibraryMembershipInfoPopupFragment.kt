/*
 * Shows one help bottom sheet and clears the sheet container's background so that only the chosen
 * layout is drawn. When the sheet is destroyed it tells the hosting activity, which must be a
 * BaseActivity, to hide its loading dialog.
 */
package com.selrovex.selrovex.library_membership_management

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Shows one of three help layouts, chosen by infoType. The type is kept in the arguments, so a
 * sheet the framework recreates shows the same help.
 */
class LibraryMembershipInfoPopupFragment() :
    BottomSheetDialogFragment() {

    /**
     * The framework recreates the sheet with the no-argument constructor, so the type has to live
     * in the arguments rather than in a field.
     */
    constructor(infoType: InfoType) : this() {
        arguments = bundleOf("infoType" to infoType)
    }

    /**
     * Read anew on each access; requireArguments throws if no arguments were set, and a missing
     * key fails the cast to the non-null InfoType.
     */
    private val infoType get() = requireArguments().getSerializable("infoType") as InfoType

    private var contentView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The when covers every InfoType value, so it needs no else branch.
        contentView = when (infoType) {
            InfoType.TYPE_LIBRARY -> inflater.inflate(
                R.layout.add_membership_help_popup,
                container,
                false
            )

            InfoType.TYPE_MEMBERSHIP -> inflater.inflate(
                R.layout.add_membership_number_help_popup,
                container,
                false
            )

            InfoType.TYPE_PASSWORD -> inflater.inflate(
                R.layout.add_membership_password_help_popup,
                container,
                false
            )
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Make the bottom sheet container transparent
        val dialog2 = contentView!!.parent as View
        dialog2.backgroundTintMode = PorterDuff.Mode.CLEAR
        dialog2.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        dialog2.setBackgroundColor(Color.TRANSPARENT)
    }


    enum class InfoType {
        TYPE_LIBRARY,
        TYPE_MEMBERSHIP,
        TYPE_PASSWORD
    }

    /**
     * Runs on every destruction, including recreation; the cast throws if the host is not a
     * BaseActivity.
     */
    override fun onDestroy() {
        (requireActivity() as BaseActivity).hideLoadingDialog()
        super.onDestroy()
    }
}
