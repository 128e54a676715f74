/*
 * Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation.ISupportFragment): a
 * fragment that a SupportActivity can load.
 */
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
