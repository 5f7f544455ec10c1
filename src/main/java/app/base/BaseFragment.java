package app.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the order list fragments.
 */
public class BaseFragment extends Fragment {
}
