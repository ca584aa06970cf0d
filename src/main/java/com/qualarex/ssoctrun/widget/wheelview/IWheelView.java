/*
 * Contract for a wheel picker: linking it to another wheel and to data grouped by string key, and
 * setting its adapter, items, visible count, looping and clickability.
 */
package com.qualarex.ssoctrun.widget.wheelview;

import com.qualarex.ssoctrun.adapter.WheelAdapter;

import java.util.HashMap;
import java.util.List;

public interface IWheelView<T> {

    int WHEEL_SIZE = 3;
    boolean LOOP = false;
    boolean CLICKABLE = false;

    void joinDatas(HashMap<String, List<T>> datas);

    void join(WheelView wheelView);

    void setWheelAdapter(WheelAdapter wheelAdapter);

    void setWheelData(List<String> datas);

    void setWheelSize(int wheelSize);

    void setLoop(boolean loop);

    void setWheelClickable(boolean clickable);
}
