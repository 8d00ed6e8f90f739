/*
 * Shows a book description as styled HTML in the binding's bookDescription view. The text comes
 * from the constructor, or from the arguments bundle when the framework recreates the fragment
 * without one. setDescription stores new text and renders it only once the view exists, and
 * onViewCreated calls it with null to render whatever was stored before.
 */
package com.selrovex.selrovex.item_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.selrovex.selrovex.databinding.FragmentBookDescriptionBinding
import timber.log.Timber

class BookDescriptionFragment(
    private var description : String? = null
    ) : Fragment()
{
    private var binding : FragmentBookDescriptionBinding? = null

    // The description is kept in the arguments too, for the copy the framework recreates with
    // none.
    init {
        arguments = bundleOf("description" to description)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only fills a missing value, so text given to the constructor takes precedence over the
        // bundle.
        if (description == null) description = arguments?.getString("description")
    }

    override fun onResume() {
        super.onResume()

        // onCreateView has already run by onResume, so binding is set here.
        binding!!.root.requestLayout()
    }

    override fun onCreateView
    (
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        binding = FragmentBookDescriptionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Passing null keeps the stored text and only renders it, now that binding exists.
        setDescription(null)
    }

    fun setDescription( description: String? ) {

        // A null argument leaves the stored text unchanged, so a call made before the view exists
        // only stores the text for onViewCreated.
        if( description != null ) this.description = description

        if( binding != null )
        {
            Timber.i("Setting description")
            // The description is inserted into the body as raw HTML markup; a null description is
            // formatted as the word "null".
            val bookDescriptionHtml = String.format ("<html><head><style>@font-face {font-family: 'text';"
                    + " src: url('SourceSansProRegular.ttf');}"
                    + " body {font-family: 'text';"
                    + "font-size:12pt;"
                    + "color:#313131;}</style></head>"
                    + "<body style=\"text-align:justify; background-color:#eef1f5;\">"
                    + " %s "
                    + "</body></html>",
                this.description)

            // With the asset base URL, the relative font url in the style loads
            // SourceSansProRegular.ttf from the app's assets folder.
            binding!!.bookDescription.loadDataWithBaseURL("file:///android_asset/",
                bookDescriptionHtml, "text/html; charset=utf-8", "utf-8", null)
        }
    }

}
