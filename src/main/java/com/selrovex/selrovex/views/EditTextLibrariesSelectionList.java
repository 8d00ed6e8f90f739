package com.selrovex.selrovex.views;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.selrovex.selrovex.library_membership_management.EditTextLibrariesResultsSpinnerFragment;
import com.selrovex.selrovex.library_membership_management.helper.Library;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A library picker whose results appear in an EditTextLibrariesResultsSpinnerFragment.
 */
public class EditTextLibrariesSelectionList extends EditTextResultsSelectionList<Library> {


    /**
     * @param editTextView   - view that opens the results list when clicked
     * @param mainLayoutView - the layout that holds the EditText view and the results
     */
    public EditTextLibrariesSelectionList(FontView editTextView, View mainLayoutView, FragmentManager fragmentManager, List<Library> results) {
        super(editTextView, mainLayoutView, fragmentManager, new EditTextLibrariesResultsSpinnerFragment(), results);
    }

    /**
     * filter your results as needed by overriding this method.
     * This will be triggered on a onTextChanged event of the EditText in EditTextLibrariesResultsSpinnerFragment
     */
    @Override
    protected List<Library> filterResults(String input) {
        // Collects the matched names, used only for the log line.
        StringBuilder matchedNames = new StringBuilder();
        List<Library> filterResultsObject = new ArrayList<>();
        // Matching is a case-insensitive substring test on the name, so "lib" matches "City
        // Library". Empty input returns the backing list itself, showing every library.
        if (!input.equals("")) {
            for (Library libraryResult : getObjectList()) {
                if (libraryResult.name.toLowerCase().contains(input.toLowerCase())) {
                    filterResultsObject.add(libraryResult);
                    matchedNames.append(libraryResult.name).append(", ");
                }
            }
            Timber.i("Filter string: " + input + " results (" + filterResultsObject.size() + "): " + matchedNames.toString());
            return filterResultsObject;
        } else {
            return getObjectList();
        }
    }
}
