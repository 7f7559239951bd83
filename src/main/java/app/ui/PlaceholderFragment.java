/*
 * Empty fragment with no members; it only inherits Fragment's default behavior.
 */
package app.ui;

import androidx.fragment.app.Fragment;

public class PlaceholderFragment extends Fragment {
}
