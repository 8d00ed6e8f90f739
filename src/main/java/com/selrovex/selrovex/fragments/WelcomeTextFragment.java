/*
 * Builds one page of a welcome sequence. newInstance picks a title and text string resource by
 * page position and stores them in the fragment's argument Bundle, and onCreateView reads them
 * back into two FontView widgets of the inflated layout. Keeping the strings in the arguments
 * rather than in fields means the framework hands them back when it recreates the fragment.
 */
package com.selrovex.selrovex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public class WelcomeTextFragment extends Fragment {

    public static WelcomeTextFragment newInstance(Context context, int position) {
        String title = null;
        String text = null;

        // Only positions 0, 1 and 2 are mapped; any other position leaves title and text null, and
        // those nulls are stored and later passed to setText.
        switch (position) {
            case 0:
                title = context.getString(R.string.welcome_fragment_title_1);
                text = context.getString(R.string.welcome_fragment_text_1);
                break;
            case 1:
                title = context.getString(R.string.welcome_fragment_title_2);
                text = context.getString(R.string.welcome_fragment_text_2);
                break;
            case 2:
                title = context.getString(R.string.welcome_fragment_title_3);
                text = context.getString(R.string.welcome_fragment_text_3);
                break;
        }


        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", text);

        WelcomeTextFragment fragment = new WelcomeTextFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment was built through the
        // plain constructor instead of newInstance, because no Bundle was ever set.
        Bundle args = requireArguments();
        String title = args.getString("title");
        String text = args.getString("text");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.welcome_text_fragment, container, false);
        ((FontView) view.findViewById(R.id.title)).setText(title);
        ((FontView) view.findViewById(R.id.text)).setText(text);

        return view;
    }
}
