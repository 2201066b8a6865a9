/*
 * Base for screens that wires up each one the same way. onCreate sets the subclass layout, binds
 * annotated views with ButterKnife and then calls initView, so initView can already use bound
 * views. The base context is wrapped by ViewPump, which lets its interceptors take part in view
 * inflation. Helpers start other activities either on top of the current stack or as the root of a
 * cleared task.
 */
package com.teltevo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    private Toolbar mToolbar;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Nullable
    public Toolbar getToolbar() {
        return mToolbar;
    }

    private void bindViews() {
        ButterKnife.bind(this);
    }

    public void openActivity(Class<?> targetClass) {
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId must return a valid layout before binding, since ButterKnife looks views up
        // in it.
        setContentView(getLayoutId());
        bindViews();
        initView();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    // starts the activity as the root of a fresh task
    public void openTopActivity(Class<?> targetClass) {
        Intent intent = new Intent(this, targetClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Together with NEW_TASK, CLEAR_TASK removes the existing task first, so Back cannot
        // return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Adds the flags to the caller's own Intent object.
     */
    public void openTopActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
