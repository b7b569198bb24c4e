/*
 * native-lib: the server address and keys App reads at start-up.
 * Each value comes from a setting, a Java system property or else an environment variable, whose default
 * points at the local backend stand-in:
 *   passenger.server.url / PASSENGER_SERVER_URL  server address for REST and Socket.IO (default http://127.0.0.1:38017)
 *   passenger.api.key    / PASSENGER_API_KEY     API key sent by the HTTP client       (default local-api-key)
 *   passenger.auth.key   / PASSENGER_AUTH_KEY    name of the auth field in socket data (default project)
 *   passenger.auth.value / PASSENGER_AUTH_VALUE  value of that field                   (default passenger)
 *   passenger.secret     / PASSENGER_SECRET      secret sent on reconnect              (default local-secret)
 * okDok/okDok2 are given the package name; values are only handed out to ir.hi.passenger.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define APP_PACKAGE "ir.hi.passenger"

static jstring setting(JNIEnv *env, const char *property, const char *variable, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, property));
    if (value != NULL && (*env)->GetStringUTFLength(env, value) > 0) return value;
    const char *from_env = getenv(variable);
    return (*env)->NewStringUTF(env, (from_env != NULL && from_env[0] != '\0') ? from_env : fallback);
}

static jstring for_package(JNIEnv *env, jstring package, jstring value) {
    const char *pkg = (*env)->GetStringUTFChars(env, package, NULL);
    int ours = pkg != NULL && strcmp(pkg, APP_PACKAGE) == 0;
    if (pkg != NULL) (*env)->ReleaseStringUTFChars(env, package, pkg);
    return ours ? value : (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_ir_lorrilix_passenger_application_App_okDok(JNIEnv *env, jclass cls, jstring package) {
    return for_package(env, package, setting(env, "passenger.server.url", "PASSENGER_SERVER_URL", "http://127.0.0.1:38017"));
}

JNIEXPORT jstring JNICALL
Java_ir_lorrilix_passenger_application_App_okDok2(JNIEnv *env, jclass cls, jstring package) {
    return for_package(env, package, setting(env, "passenger.api.key", "PASSENGER_API_KEY", "local-api-key"));
}

JNIEXPORT jobjectArray JNICALL
Java_ir_lorrilix_passenger_application_App_stringFromJNI(JNIEnv *env, jclass cls) {
    jobjectArray pair = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, pair, 0, setting(env, "passenger.auth.key", "PASSENGER_AUTH_KEY", "project"));
    (*env)->SetObjectArrayElement(env, pair, 1, setting(env, "passenger.auth.value", "PASSENGER_AUTH_VALUE", "passenger"));
    return pair;
}

JNIEXPORT jstring JNICALL
Java_ir_lorrilix_passenger_application_App_salamDadash(JNIEnv *env, jobject app) {
    return setting(env, "passenger.secret", "PASSENGER_SECRET", "local-secret");
}
