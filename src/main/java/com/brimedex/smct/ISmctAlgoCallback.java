package com.brimedex.smct;

public interface ISmctAlgoCallback {
    /**
     * In the shown code, type 0 carries heart rate and type 3 the arrhythmia beat count.
     */
    void algoData(int type, int srcData);

}
