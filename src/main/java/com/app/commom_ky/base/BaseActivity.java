/*
 * Empty base activity; all of its behavior comes from the Fragmentation library's SupportActivity.
 */
package com.app.commom_ky.base;

import me.yokeyword.fragmentation.SupportActivity;

public class BaseActivity extends SupportActivity {
}
