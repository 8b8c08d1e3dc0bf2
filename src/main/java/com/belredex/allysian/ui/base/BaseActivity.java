package com.belredex.allysian.ui.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }
}
