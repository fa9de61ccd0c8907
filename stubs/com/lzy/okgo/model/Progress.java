// Stand-in for OkGo 3's com.lzy.okgo.model.Progress (not served): how far a transfer has come.
package com.lzy.okgo.model;

public class Progress {
    /** 0..1 of the total size. */
    public float fraction;
}
