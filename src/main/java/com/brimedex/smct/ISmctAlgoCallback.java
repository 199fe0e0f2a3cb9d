package com.brimedex.smct;

public interface ISmctAlgoCallback {
    /**
     * EcgAlgo sends type 0 with the heart rate and type 3 with the arrhythmia beat count.
     */
    void algoData(int type, int srcData);

}
