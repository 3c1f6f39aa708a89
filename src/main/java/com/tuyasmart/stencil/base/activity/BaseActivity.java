/*
 * A base AppCompat screen whose top-bar helpers act on mToolBar, which initToolbar looks up after
 * the subclass has set its content view. Until then, or when the layout has no toolbar_top_view,
 * the helpers that check for null do nothing and getToolBar returns null.
 */
package com.tuyasmart.stencil.base.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.camera.R;

/**
 * The app's base screen: a top bar (the layout's toolbar_top_view) with back button and menu.
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar mToolBar;

    protected void initToolbar() {
        mToolBar = findViewById(R.id.toolbar_top_view);
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /** Shows the back button with this icon; a null listener goes back. */
    public void setDisplayHomeAsUpEnabled(int icon, final View.OnClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        mToolBar.setNavigationIcon(icon);
        // listener is final so this anonymous class can read it; the wrapper is set even when the
        // caller passes null.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        // The one-argument form always uses the white back icon.
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, listener);
    }

    public void setToolBarColor(int color) {
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(color);
        }
    }

    public void showToolBarView() {
        if (mToolBar != null) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works without the toolbar: the line is looked up on its own and may be absent.
     */
    public void hideTitleBarLine() {
        View line = findViewById(R.id.v_title_down_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    public void setMenu(int menu, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            // inflateMenu adds to the items already in the menu, so calling setMenu twice shows
            // both sets.
            mToolBar.inflateMenu(menu);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean needLogin() {
        return true;
    }

    protected String getPageName() {
        // The runtime class's simple name, so each subclass reports its own name without
        // overriding.
        return getClass().getSimpleName();
    }
}
