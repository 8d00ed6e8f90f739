/*
 * Shows a bottom sheet with a single-choice list for either playback speed or sleep timer, chosen
 * by the PURPOSE string in its arguments. The SELECTED argument supplies the preselected value. It
 * is read as a Serializable and handed, together with every value of its type, to
 * FragmentRecyclerViewAdapter. Row clicks reach the fragment's context through
 * PlayerFragmentCallback by way of the adapter, not through this class. When the dialog is shown
 * it is forced fully expanded, and once the view exists its container is made transparent.
 */
package com.selrovex.selrovex.player.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.player.PlaybackSpeed
import com.selrovex.selrovex.player.SleepTime
import com.selrovex.selrovex.views.FontView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PlayerFragments : BottomSheetDialogFragment() {

    private var recyclerView: RecyclerView? = null
    private var text: FontView? = null
    private var contentView: View? = null
    private var playerFragmentCallback: PlayerFragmentCallback? = null

    /**
     * These value strings are what the PURPOSE argument must hold.
     */
    enum class FragmentPurpose(val value: String) {
        PLAYBACK_SPEED("playback_speed"),
        SLEEP_TIMER("sleep_timer")
    }

    companion object {
        @JvmStatic
        fun createInstance(extraBundle: Bundle) = PlayerFragments().apply {
            arguments = extraBundle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        contentView = inflater.inflate(R.layout.playback_speed_fragment, container, false)

        // set up the RecyclerView
        recyclerView = contentView?.findViewById(R.id.recycler_view)
        text = contentView?.findViewById(R.id.drawerTitle)

        // A missing PURPOSE fails the String cast. A value that matches neither branch leaves the
        // list without an adapter and the title unset.
        when (arguments?.getString(FragmentArguments.PURPOSE.argument) as String) {
            FragmentPurpose.PLAYBACK_SPEED.value -> {
                text?.text = getString(R.string.playback_speed_title)
                var speed: PlaybackSpeed? = null

                // From API 33 the typed getSerializable overload is used; older releases fall back
                // to the deprecated untyped call plus a cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    speed = requireArguments().getSerializable(
                        FragmentArguments.SELECTED.argument,
                        PlaybackSpeed::class.java
                    ) as PlaybackSpeed
                } else {
                    @Suppress("DEPRECATION")
                    speed = requireArguments().getSerializable(FragmentArguments.SELECTED.argument)
                            as PlaybackSpeed
                }

                // Every speed is listed in declaration order, and the adapter highlights the entry
                // identical to the selected value.
                val data = PlaybackSpeed.values().toCollection(
                    ArrayList()
                )
                val adapter =
                    FragmentRecyclerViewAdapter(requireContext(), data, speed)
                recyclerView?.layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                recyclerView?.adapter = adapter
                adapter.notifyDataSetChanged()
            }
            FragmentPurpose.SLEEP_TIMER.value -> {
                text?.text = getString(R.string.sleep_timer_title)
                var time: SleepTime? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    time = requireArguments().getSerializable(
                        FragmentArguments.SELECTED.argument,
                        SleepTime::class.java
                    ) as SleepTime
                } else {
                    @Suppress("DEPRECATION")
                    time = requireArguments().getSerializable(FragmentArguments.SELECTED.argument)
                            as SleepTime
                }
                // Same as the speed branch: all sleep times are listed, and the deserialized
                // selection decides which row is marked.
                val data = SleepTime.values().toCollection(
                    ArrayList()
                )
                val adapter =
                    FragmentRecyclerViewAdapter(requireContext(), data, time)
                recyclerView?.layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                recyclerView?.adapter = adapter
                adapter.notifyDataSetChanged()
            }
        }

        // On show, the listener finds the material design_bottom_sheet container and expands it,
        // so the whole list is visible without dragging.
        dialog!!.setOnShowListener { dialog1: DialogInterface ->
            val d = dialog1 as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as View
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return contentView
    }

    /**
     * The sheet container is the parent of the inflated layout. Its tint and background are
     * cleared to transparent, so only the layout's own background is drawn.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (contentView!!.parent as View).setBackgroundTintMode(PorterDuff.Mode.CLEAR)
        (contentView!!.parent as View).backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        (contentView!!.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * The field is set only when the context implements the interface; otherwise it stays null.
     */
    override fun onAttach(context: Context) {
        if (context is PlayerFragmentCallback) {
            playerFragmentCallback = context
        }
        super.onAttach(context)
    }
}
