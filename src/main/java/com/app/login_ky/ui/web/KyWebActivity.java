/*
 * Full-screen activity that hosts a WebFragment for a given URL. The static launch helpers put the
 * URL and optional flags into the intent. onCreate reads those extras, shows the header only when
 * the title flag is set, and makes the back icon and back text close the activity. It then loads
 * the fragment into the web container, passing along the URL and the no-next flag.
 */
package com.app.login_ky.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.commom_ky.base.BaseActivity;
import com.app.commom_ky.utils.ResourceUtils;

public class KyWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. IS_NONE_NEXT is also the argument key WebFragment reads, so renaming it
     * changes both sides.
     */
    public static String IS_HAS_TITLE = "is_has_title";
    public static String IS_NONE_NEXT = "is_none_next";
    public static String WEB_URL = "web_url";

    /**
     * The title flag is not set here, so onCreate falls back to false and hides the header.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, KyWebActivity.class);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }

    public static void launchWithTitle(Context context, String url) {
        Intent intent = new Intent(context, KyWebActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(IS_HAS_TITLE, true);
        context.startActivity(intent);
    }
    /**
     * Forwards is_none_next to the fragment; the header stays hidden because no title flag is set.
     */
    public static void launch(Context context, String url, boolean is_none_next) {
        Intent intent = new Intent(context, KyWebActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(IS_NONE_NEXT, is_none_next);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_web_activity"));
        // Stretches the window to fill the parent in both directions after the content view is
        // set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout headerLayout = findViewById(ResourceUtils.getViewId("web_header_rl"));

        if(getIntent().getBooleanExtra(IS_HAS_TITLE, false)){
            headerLayout.setVisibility(View.VISIBLE);
        }else{
            headerLayout.setVisibility(View.GONE);
        }
        findViewById(ResourceUtils.getViewId("back_iv")).setOnClickListener(this);
        findViewById(ResourceUtils.getViewId("back_tv")).setOnClickListener(this);
        // getStringExtra gives null if the activity was started without WEB_URL.
        String url = getIntent().getStringExtra(WEB_URL);
        boolean is_none_next = getIntent().getBooleanExtra(IS_NONE_NEXT,false);
        loadRootFragment(ResourceUtils.getViewId("web_container_ll"), WebFragment.newInstance(url,is_none_next));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the transition animation when the activity pauses.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by name at run time, and both back controls simply finish the
        // activity.
        if (v.getId() == ResourceUtils.getViewId("back_iv") ||
                v.getId() == ResourceUtils.getViewId("back_tv")){
            finish();
        }
    }
}
