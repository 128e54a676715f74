/*
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation.SupportFragment): a
 * plain androidx fragment.
 */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {
}
