/*
 * Native side of cn.jalsario.iscope.signal.SignalUtility: builds and checks the 8-byte frames
 * of the device's UDP protocol.
 *
 * [0] 0xA5  [1] kind  [2] offset  [3] frequency  [4] level  [5] channel  [6] sequence
 * [7] XOR of bytes 0..6
 * kind: 0x01 hello (app to device), 0x02 confirm (device to app), 0x03 control
 */
#include <jni.h>

#define FRAME_SIZE 8
#define FRAME_START ((jbyte) 0xA5)
#define KIND_HELLO 0x01
#define KIND_CONFIRM 0x02
#define KIND_CONTROL 0x03

/* sequence number of the next control frame in the current session */
static int sequence = 0;

static jbyte checksum(const jbyte *frame)
{
    jbyte sum = 0;
    int i;
    for (i = 0; i < FRAME_SIZE - 1; i++) {
        sum ^= frame[i];
    }
    return sum;
}

static jbyteArray fill(JNIEnv *env, jbyteArray buffer, int kind, int offset, int frequency,
        int level, int channel, int seq)
{
    jbyte frame[FRAME_SIZE] = { FRAME_START, (jbyte) kind, (jbyte) offset, (jbyte) frequency,
            (jbyte) level, (jbyte) channel, (jbyte) seq, 0 };
    frame[FRAME_SIZE - 1] = checksum(frame);
    (*env)->SetByteArrayRegion(env, buffer, 0, FRAME_SIZE, frame);
    return buffer;
}

JNIEXPORT jbyteArray JNICALL Java_cn_jalsario_iscope_signal_SignalUtility_initConnectionFrame(
        JNIEnv *env, jclass cls, jbyteArray buffer)
{
    return fill(env, buffer, KIND_HELLO, 0, 0, 0, 0, 0);
}

JNIEXPORT jboolean JNICALL Java_cn_jalsario_iscope_signal_SignalUtility_checkConnectionConfirm(
        JNIEnv *env, jclass cls, jbyteArray response)
{
    jbyte frame[FRAME_SIZE];
    if (response == NULL || (*env)->GetArrayLength(env, response) < FRAME_SIZE) {
        return JNI_FALSE;
    }
    (*env)->GetByteArrayRegion(env, response, 0, FRAME_SIZE, frame);
    return frame[0] == FRAME_START && frame[1] == KIND_CONFIRM
            && frame[FRAME_SIZE - 1] == checksum(frame);
}

JNIEXPORT void JNICALL Java_cn_jalsario_iscope_signal_SignalUtility_initSignal(
        JNIEnv *env, jclass cls)
{
    sequence = 0;
}

JNIEXPORT void JNICALL Java_cn_jalsario_iscope_signal_SignalUtility_finalizeSignal(
        JNIEnv *env, jclass cls)
{
    sequence = 0;
}

JNIEXPORT jbyteArray JNICALL Java_cn_jalsario_iscope_signal_SignalUtility_generateSignal(
        JNIEnv *env, jclass cls, jbyteArray buffer, jint offset, jint frequency, jint level,
        jint channel)
{
    jbyteArray frame = fill(env, buffer, KIND_CONTROL, offset, frequency, level, channel, sequence);
    sequence = (sequence + 1) & 0xFF;
    return frame;
}
