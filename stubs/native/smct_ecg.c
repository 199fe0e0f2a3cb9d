/*
 * Stand-in for the vendor's native ECG library smct_ecg behind com.brimedex.smct.EcgAlgo: only the
 * natives that EcgAlgo's constructor, clearECGParam and addECGParam reach.
 * R peaks: the slope x[n] - x[n-2], squared, summed over 150 ms, against a threshold of 30 % of the
 * running level of that sum (learnt over the first 2 s), 200 ms refractory; the R peak is the
 * highest sample while the sum is above the threshold. Heart rate from the mean of the last 8 RR
 * intervals. T and P waves are not looked for.
 */
#include <jni.h>
#include <string.h>

#define PEAK 11
#define R_PEAK 3
#define ARR_PVC 1
#define ARR_MISSED_BEAT 2
#define CAN_NOT_DETECT_T 61
#define CAN_NOT_DETECT_P 71
#define BUF 1024
#define RR_COUNT 8

static struct {
    int fs;
    long n;              /* samples taken */
    int x[BUF];          /* last samples, ring */
    double sq[BUF];      /* last squared slopes, ring */
    double sum;          /* squared slopes of the last 150 ms */
    double level;        /* running peak of sum */
    int below;           /* sum was under the threshold since the last QRS */
    int in_qrs;
    long r_at;           /* highest sample of the QRS in progress */
    double qrs_peak;
    long last_r;
    int rr[RR_COUNT];
    int rr_taken;
    int beat, arr, hr, rr_ms, qrs_ms, pre_beats, missed_beats;
} s;

/* QRS from the first to the last steep slope within 60 ms of the R peak */
static int qrs_width(long r) {
    long w = s.fs * 6 / 100, on = r, off = r, k;
    double max = 0;
    for (k = r - w; k <= r + w; k++) if (s.sq[k % BUF] > max) max = s.sq[k % BUF];
    for (k = r - w; k <= r + w; k++) {
        if (s.sq[k % BUF] > max * 0.02) {
            if (k < on) on = k;
            off = k;
        }
    }
    return (int) ((off - on) * 1000 / s.fs);
}

static void beat(long r) {
    if (s.last_r > 0) {
        int rr = (int) (r - s.last_r), taken = s.rr_taken < RR_COUNT ? s.rr_taken : RR_COUNT, i;
        long total = 0;
        for (i = 0; i < taken; i++) total += s.rr[i];
        if (taken > 0 && rr * 10 < total * 8 / taken) {
            s.arr = ARR_PVC;
            s.pre_beats++;
        } else if (taken > 0 && rr * 10 > total * 16 / taken) {
            s.arr = ARR_MISSED_BEAT;
            s.missed_beats++;
        }
        s.rr[s.rr_taken++ % RR_COUNT] = rr;
        taken = s.rr_taken < RR_COUNT ? s.rr_taken : RR_COUNT;
        for (i = 0, total = 0; i < taken; i++) total += s.rr[i];
        s.hr = (int) ((60L * s.fs * taken + total / 2) / total);
        s.rr_ms = rr * 1000 / s.fs;
        s.qrs_ms = qrs_width(r);
        s.beat = 1;
    }
    s.last_r = r;
}

static void reset(int fs) {
    memset(&s, 0, sizeof s);
    s.fs = fs;
}

JNIEXPORT jint JNICALL Java_com_brimedex_smct_EcgAlgo_initNativeECGParam(JNIEnv *env, jobject obj, jint samplerate, jint channel, jstring packageName) {
    reset(samplerate);
    return samplerate > 0 && channel > 0;
}

JNIEXPORT void JNICALL Java_com_brimedex_smct_EcgAlgo_clearNativeECGParam(JNIEnv *env, jobject obj) {
    reset(s.fs);
}

JNIEXPORT void JNICALL Java_com_brimedex_smct_EcgAlgo_addNativeECGParam(JNIEnv *env, jobject obj, jint ecg) {
    long n = s.n++, w = s.fs * 15 / 100;
    double d = n >= 2 ? ecg - s.x[(n - 2) % BUF] : 0, threshold;
    s.x[n % BUF] = ecg;
    s.sum += d * d - (n >= w ? s.sq[(n - w) % BUF] : 0);
    s.sq[n % BUF] = d * d;
    s.beat = 0;
    s.arr = 0;
    if (n < 2L * s.fs) {
        if (s.sum > s.level) s.level = s.sum;
        return;
    }
    threshold = s.level * 0.3;
    if (s.in_qrs) {
        if (ecg > s.x[s.r_at % BUF]) s.r_at = n;
        if (s.sum > s.qrs_peak) s.qrs_peak = s.sum;
        if (s.sum < threshold) {
            s.in_qrs = 0;
            s.level = s.level * 0.875 + s.qrs_peak * 0.125;
            beat(s.r_at);
        }
    } else if (s.sum > threshold && s.below && n - s.last_r > s.fs / 5) {
        s.in_qrs = 1;
        s.r_at = n;
        s.qrs_peak = s.sum;
    }
    s.below = s.sum <= threshold;
}

JNIEXPORT jint JNICALL Java_com_brimedex_smct_EcgAlgo_getEcgPeakFlag(JNIEnv *env, jobject obj) {
    return s.beat ? PEAK : 0;
}

JNIEXPORT jint JNICALL Java_com_brimedex_smct_EcgAlgo_getPeakTypeFlag(JNIEnv *env, jobject obj) {
    return s.beat ? R_PEAK : 0;
}

JNIEXPORT jint JNICALL Java_com_brimedex_smct_EcgAlgo_getNativeHeartRate(JNIEnv *env, jobject obj) {
    return s.hr;
}

JNIEXPORT jint JNICALL Java_com_brimedex_smct_EcgAlgo_getArrFlag(JNIEnv *env, jobject obj) {
    return s.arr;
}

JNIEXPORT jint JNICALL Java_com_brimedex_smct_EcgAlgo_getNativePreBeats(JNIEnv *env, jobject obj) {
    return s.pre_beats;
}

JNIEXPORT jint JNICALL Java_com_brimedex_smct_EcgAlgo_getNativeMissedBeats(JNIEnv *env, jobject obj) {
    return s.missed_beats;
}

JNIEXPORT jint JNICALL Java_com_brimedex_smct_EcgAlgo_getNativeRRInterval(JNIEnv *env, jobject obj) {
    return s.rr_ms;
}

JNIEXPORT jint JNICALL Java_com_brimedex_smct_EcgAlgo_getNativeQRSInterval(JNIEnv *env, jobject obj) {
    return s.qrs_ms;
}

JNIEXPORT jint JNICALL Java_com_brimedex_smct_EcgAlgo_getNativeTType(JNIEnv *env, jobject obj) {
    return CAN_NOT_DETECT_T;
}

JNIEXPORT jint JNICALL Java_com_brimedex_smct_EcgAlgo_getNativePType(JNIEnv *env, jobject obj) {
    return CAN_NOT_DETECT_P;
}
