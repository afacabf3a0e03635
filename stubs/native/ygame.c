/* Stand-in for the engine's libygame: each FrameworkHelper native hands its name and arguments to Cocos2dxHelper.onNativeCall. */
#include <jni.h>
#include <stdio.h>

static void forward(JNIEnv *env, const char *name, int n, jstring *args) {
    jclass helper = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxHelper");
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobjectArray array = (*env)->NewObjectArray(env, n, string, NULL);
    for (int i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, array, i, args[i]);
    jmethodID call = (*env)->GetStaticMethodID(env, helper, "onNativeCall", "(Ljava/lang/String;[Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, helper, call, (*env)->NewStringUTF(env, name), array);
}

static jstring text_of_int(JNIEnv *env, long long v) {
    char buf[32];
    snprintf(buf, sizeof buf, "%lld", v);
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onClickedAlertButton(JNIEnv *env, jclass cls, jint index) {
    jstring args[] = {text_of_int(env, index)};
    forward(env, "onClickedAlertButton", 1, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onPatchAndInstallAPK(JNIEnv *env, jclass cls, jstring apkPath, jstring patchFilePath, jstring entirePackageMD5) {
    jstring args[] = {apkPath, patchFilePath, entirePackageMD5};
    forward(env, "onPatchAndInstallAPK", 3, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onInitSystemInfo(JNIEnv *env, jclass cls, jstring allStaticInfo) {
    jstring args[] = {allStaticInfo};
    forward(env, "onInitSystemInfo", 1, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onNetworkStateChanged(JNIEnv *env, jclass cls, jboolean isReachable, jboolean isWifi) {
    jstring args[] = {(*env)->NewStringUTF(env, isReachable ? "true" : "false"), (*env)->NewStringUTF(env, isWifi ? "true" : "false")};
    forward(env, "onNetworkStateChanged", 2, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onHandleLocalNotification(JNIEnv *env, jclass cls, jstring jsonData) {
    jstring args[] = {jsonData};
    forward(env, "onHandleLocalNotification", 1, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onHandleRemoteNotification(JNIEnv *env, jclass cls, jstring notifyId, jstring extra, jstring content, jint coldStart) {
    jstring args[] = {notifyId, extra, content, text_of_int(env, coldStart)};
    forward(env, "onHandleRemoteNotification", 4, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onChangeViewMode(JNIEnv *env, jclass cls, jint mode) {
    jstring args[] = {text_of_int(env, mode)};
    forward(env, "onChangeViewMode", 1, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onMemoryWarning(JNIEnv *env, jclass cls) {
    forward(env, "onMemoryWarning", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onFinishPickResave(JNIEnv *env, jclass cls, jboolean isOk, jstring filePath) {
    jstring args[] = {(*env)->NewStringUTF(env, isOk ? "true" : "false"), filePath};
    forward(env, "onFinishPickResave", 2, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onFinishOpenCamera(JNIEnv *env, jclass cls, jboolean isOk, jstring filePath) {
    jstring args[] = {(*env)->NewStringUTF(env, isOk ? "true" : "false"), filePath};
    forward(env, "onFinishOpenCamera", 2, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onSDKCallJSFunction(JNIEnv *env, jclass cls, jstring jsonStr) {
    jstring args[] = {jsonStr};
    forward(env, "onSDKCallJSFunction", 1, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onFinishGetDataFromClipboard(JNIEnv *env, jclass cls, jstring value) {
    jstring args[] = {value};
    forward(env, "onFinishGetDataFromClipboard", 1, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onFinishGetDataFromScheme(JNIEnv *env, jclass cls, jstring data) {
    jstring args[] = {data};
    forward(env, "onFinishGetDataFromScheme", 1, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_onSetSchemeInfoByKey(JNIEnv *env, jclass cls, jstring key, jstring value) {
    jstring args[] = {key, value};
    forward(env, "onSetSchemeInfoByKey", 2, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_recorderVolumeChanged(JNIEnv *env, jclass cls, jint volume) {
    jstring args[] = {text_of_int(env, volume)};
    forward(env, "recorderVolumeChanged", 1, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_recorderSendAudio(JNIEnv *env, jclass cls, jbyteArray bytes, jstring recorderId) {
    jstring args[] = {text_of_int(env, (*env)->GetArrayLength(env, bytes)), recorderId};
    forward(env, "recorderSendAudio", 2, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_recorderTimePassed(JNIEnv *env, jclass cls, jint timePassed) {
    jstring args[] = {text_of_int(env, timePassed)};
    forward(env, "recorderTimePassed", 1, args);
}

JNIEXPORT void JNICALL Java_com_melsaro_main_FrameworkHelper_recorderError(JNIEnv *env, jclass cls, jint errorCode) {
    jstring args[] = {text_of_int(env, errorCode)};
    forward(env, "recorderError", 1, args);
}
