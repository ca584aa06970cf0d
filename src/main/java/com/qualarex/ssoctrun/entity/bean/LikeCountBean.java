/*
 * Serializable wrapper around a single integer count, which reads 0 until set.
 */
package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;

public class LikeCountBean implements Serializable {

    private int Count;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }
}
