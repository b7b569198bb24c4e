// Stand-in for ScaleType of waynell's VideoListPlayer (com.waynell.videolist, not served): how the video frame is fitted into the view.
package com.waynell.videolist.widget;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
