package app.ui;

import androidx.fragment.app.s_2;

/**
 * Declares no members; it behaves exactly like its base class.
 */
public class PlaceholderFragment extends s_2 {
}
