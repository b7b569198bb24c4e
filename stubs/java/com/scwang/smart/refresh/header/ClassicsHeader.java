// Stand-in for SmartRefreshLayout 2.x (io.github.scwang90): the served jars are built on the old support library and cannot load here.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader setPrimaryColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public ClassicsHeader setAccentColor(int color) {
        setTextColor(color);
        return this;
    }
}
