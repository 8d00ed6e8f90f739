package com.selrovex.selrovex.fragments

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.selrovex.selrovex.databinding.FragmentInfoTextBottomSheetDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that shows one string resource, given at construction and set on infoText once the
 * view exists. The id is kept in the arguments, so a sheet the framework recreates shows it too.
 */
class InfoTextPopupFragment() : BottomSheetDialogFragment() {
    constructor(@StringRes stringResId: Int) : this() {
        arguments = bundleOf("stringResId" to stringResId)
    }

    private val stringResId get() = requireArguments().getInt("stringResId")
    private lateinit var binding: FragmentInfoTextBottomSheetDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInfoTextBottomSheetDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Make the bottom sheet container transparent
        val parent: View = binding.root.parent as View
        // Tint mode, tint list and background colour are all cleared because the container could
        // otherwise still draw through any of them. Colour 0 is fully transparent ARGB.
        parent.backgroundTintMode = PorterDuff.Mode.CLEAR
        parent.backgroundTintList = ColorStateList.valueOf(0)
        parent.setBackgroundColor(0)
        binding.infoText.setText(stringResId)

    }

    /**
     * Only delegates to super. It adds no cleanup of its own.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
