package com.brimedex.smct.ble;

/**
 * Stand-in for the vendor's BLE callback interface of the same name: the two methods that
 * MonitorActivity implements and BluetoothLeService calls.
 */
public interface IBleOperateCallback {
    void bleData(short type, short value);

    void bleData(short type, float[] values);
}
