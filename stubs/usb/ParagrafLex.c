/*
 * STAND-IN for the native library of the ParagrafLex USB key, a device that cannot be had here.
 * UsbHwInfo.do_ asks the system for the key; this stand-in finds no such key: it answers 0 and
 * leaves the result empty, so UsbKeyVerifier reports the key missing. It never finds one.
 * Built by Maven (pom.xml) into target/native/libParagrafLex.so.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_unnamed_UsbHwInfo_do_1(JNIEnv *env, jobject self, jstring query, jstring field, jstring token)
{
    return 0;
}
