/*
 * Wraps a native ECG analysis library: each raw sample passed to addECGParam goes into native
 * state, and the Java side then reads flags from that state to decide which results to push to an
 * optional ISmctAlgoCallback. The native library must be loaded and initialised before any other
 * call, which the static block and constructor do in that order. Beyond per-sample feeding,
 * callers can pull heart rate, respiration, arrhythmia counts, wave intervals and HRV statistics
 * through thin getters over native methods, and clearNativeECGParam resets the held samples.
 */
package com.brimedex.smct;

public class EcgAlgo {

    static {
        // Runs once when the class is initialised, so every native method below is bound before
        // any instance exists; if the library cannot be found, class loading fails with an
        // UnsatisfiedLinkError.
        System.loadLibrary("smct_ecg");
    }

	public EcgAlgo(){
        // Initialises the native side for 500 samples per second on 2 channels; a 0 result throws,
        // so a constructed instance always has accepted native state.
        if(initNativeECGParam(500,2,"") == 0){
            throw new IllegalArgumentException("The package name is not reasonable.");
        }
	}

    /**
     * Stays null until setISmctAlgoCallback is called, and while it is null addECGParam only feeds
     * samples and reads no flags.
     */
    private ISmctAlgoCallback mISmctAlgoCallback;

    public void setISmctAlgoCallback(ISmctAlgoCallback callback){
        mISmctAlgoCallback = callback;
    }

    /**
     * @function clear the ecg values held by the algorithm
     */
    public void clearECGParam(){
        clearNativeECGParam();
    }
    public native void clearNativeECGParam();

    /**
     * @function initialise the algorithm
     * @param packageName
     * @return 0 if the package name is rejected
     */
    public native int initNativeECGParam(int ecg_samplerate,int ecg_channel,String packageName);

	/**
     * @function add 1 ecg value into algorithm
     * @param ecg
     */
	public void addECGParam(int ecg){
        // The sample is added before any flag is read, so each flag below reflects state that
        // already includes this sample.
        addNativeECGParam(ecg);
        if (mISmctAlgoCallback == null) {
            return;
        }

        // Each flag getter queries native state again rather than reading a cached value, so the
        // peak flag and the arrhythmia flag may be read more than once per sample.
        if (PEAK == getEcgPeakFlag()) {

            // result type 0: heart rate
            mISmctAlgoCallback.algoData(0,
                    getHeartRate());


            // Only PVC (1) and missed-beat (2) flags report; the value sent is premature plus
            // missed beats, for example 2 + 1 = 3.
            if ((getArrFlag() == ARR_PVC) || (getArrFlag() == ARR_MISSED_BEAT)) {
                // result type 3: arrhythmia beat count
                mISmctAlgoCallback.algoData(3, (getPreBeatsCount() + getMissedBeatsCount()));
            }
        } else if (UNABLE_DETECT_PK != getEcgPeakFlag()) {
            getEcgPeakFlag();
        }

        // Checked for every sample, independent of the heart-rate branch above; the QT query
        // depends on a detected T wave, and the P and PR queries depend on a detected P wave.
        if (R_PEAK == getPeakTypeFlag()) {
            getRRInterval();
            getQRSInterval();

            if (getTType() != CAN_NOT_DETECT_T) {
                //QT
                getQTInterval();
            }

            if (getPType() != CAN_NOT_DETECT_P) {
                getPInterval();
                getPRInterval();
            }
        }
	}


    /**
     * @return heart rate from the algorithm
     */
    public native int getNativeHeartRate();

    public int getHeartRate(){
        return getNativeHeartRate();
    }
    /**
     * @return respiration rate from the algorithm
     */
    public native int getNativeRespRate();

    public int getRespRate(){
        return getNativeRespRate();
    }

    public native int getNativeHrv();

    public int getHrv(){
        return getNativeHrv();
    }

    /**
     * Codes that must match the values the native flag getters return, for example getEcgPeakFlag
     * gives 11 when a peak is found.
     */
    private final int PEAK = 11;
    private final int EDR_PEAK = 1;
    private final int RESP_REFRESH = 1;
    private final int EDR_ERROR = -1;
    private final int HRV_REFRESH = 1;
    private final int HRV_ERROR = -1;

    /**
     * Arrhythmia codes from getArrFlag; the negative values are status codes rather than
     * arrhythmia types.
     */
    private final int ARR_PVC = 1;
    private final int ARR_MISSED_BEAT = 2;
    private final int EXCEED_EXPECT = -11;
    private final int UNABLE_DETECT_PK = -12;

    /**
     * R_PEAK is compared with getPeakTypeFlag, the 61 to 65 codes with getTType, and the 71 to 75
     * codes with getPType.
     */
    private final int R_PEAK = 3;
    private final int CAN_NOT_DETECT_T = 61;
    private final int T_UPWARD = 62;
    private final int T_DOWNWARD = 63;
    private final int T_UPWARD_DOWNWARD = 64;
    private final int T_DOWNWARD_UPWARD  = 65;

    private final int CAN_NOT_DETECT_P = 71;
    private final int P_UPWARD = 72;
    private final int P_DOWNWARD = 73;
    private final int P_UPWARD_DOWNWARD = 74;
    private final int P_DOWNWARD_UPWARD = 75;

    public native int getHrvFlag();

    public native int getRespFlag();
    public native int getEdrPeakFlag();
    public native int getEcgPeakFlag();
    public native int getPeakTypeFlag();

    public native int getArrFlag();
    public native int getNativeTotalArr();
    public native int getNativePreBeats();
    public native int getNativeMissedBeats();
    public native int getNativeEcgInsRR();

    public int getTotalArr(){
        return getNativeTotalArr();
    }

    public int getPreBeatsCount(){
        return getNativePreBeats();
    }

    public int getMissedBeatsCount(){
        return getNativeMissedBeats();
    }

    public native int getNativeRRInterval();
    public native int getNativeQRSInterval();
    public native int getNativeQTInterval();
    public native int getNativePInterval();
    public native int getNativePRInterval();
    public native int getNativePType();
    public native int getNativeTType();


    /**
     * Each interval getter returns the native value unchanged.
     */
    public int getRRInterval(){
        return getNativeRRInterval();
    }

    public int getQRSInterval(){
        return getNativeQRSInterval();
    }

    public int getQTInterval(){
        return getNativeQTInterval();
    }

    public int getPInterval(){
        return getNativePInterval();
    }

    public int getPRInterval(){
        return getNativePRInterval();
    }

    public int getPType(){
        return getNativePType();
    }

    public int getTType(){
        return getNativeTType();
    }

    //HRV values
    public native double getNativeMaxRR();
    public native double getNativeMinRR();
    public native double getNativeMeanRR();
    public native double getNativeSDNN();
    public native double getNativeRMSSD();
    public native double getNativeNNX();
    public native double getNativePNNX();
    public native double getNativeVLF();
    public native double getNativeLF();
    public native double getNativeHF();
    public native double getNativeTP();
    public native double getNativeLFHF();

    /**
     * HRV getters return the native doubles directly.
     */
    public double getMaxRR(){
        return getNativeMaxRR();
    }
    public double getMinRR(){
        return getNativeMinRR();
    }
    public double getMeanRR(){
        return getNativeMeanRR();
    }
    public double getSDNN(){
        return getNativeSDNN();
    }
    public double getRMSSD(){
        return getNativeRMSSD();
    }
    public double getNNX(){
        return getNativeNNX();
    }
    public double getPNNX(){
        return getNativePNNX();
    }
    public double getVLF(){
        return getNativeVLF();
    }
    public double getLF(){
        return getNativeLF();
    }
    public double getHF(){
        return getNativeHF();
    }
    public double getTP(){
        return getNativeTP();
    }
    public double getLF_HF(){
        return getNativeLFHF();
    }
    /**get HRV spectrum flag
     *
     */
    private final int HRV_SPECTRUM_SUCCESS = 1;
    /**
     * HRV_SPECTRUM_SUCCESS holds 1, the value this flag is compared with in the native convention.
     */
    public native int GetHRVSpectrumFlag();

    /**get hrv stress score
     *
     *
     */
    public native int GetStressScore();
    /**get hrv stress level
     *
     *
     */
    public native int GetStressLevel();

    /**
     * @function add 1 ecg value into algorithm
     * @param ecg
     */
    public native void addNativeECGParam(int ecg);
    /**
     * @function calculate hrv parameters
     */
    public native void CalHrvParameters(double[]in, int start_in, int size_in, double Fs);
}
