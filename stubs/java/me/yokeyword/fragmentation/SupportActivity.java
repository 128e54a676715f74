/*
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation.SupportActivity): loads
 * the root fragment into a container with the support fragment manager.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, (Fragment) toFragment)
                .commit();
    }
}
