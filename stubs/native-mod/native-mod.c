/*
 * Stand-in for the app's own native library "native-mod" (security/NativeInterface), which is not
 * part of this project. Only the entry points the app calls are here:
 *  - C_getPkgKey: lowercase hex MD5 of the package's first signing signature, NULL when the
 *    package or a signature is missing (the Java exception is cleared);
 *  - C_getPassword and C_getUserPassword: NULL, the product's secrets are not available here.
 */
#include <jni.h>
#include <stdio.h>

#define CHECK(x) if (!(x) || (*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return NULL; }

JNIEXPORT jstring JNICALL
Java_com_samsung_rms_retailagent_security_NativeInterface_C_1getPkgKey(JNIEnv *env, jobject self,
                                                                      jobject context, jstring pkg) {
    jmethodID getPm = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getPackageManager",
                                          "()Landroid/content/pm/PackageManager;");
    CHECK(getPm);
    jobject pm = (*env)->CallObjectMethod(env, context, getPm);
    CHECK(pm);
    jmethodID getPi = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pm), "getPackageInfo",
                                          "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    CHECK(getPi);
    jobject pi = (*env)->CallObjectMethod(env, pm, getPi, pkg, 0x40 /* GET_SIGNATURES */);
    CHECK(pi);
    jfieldID sigF = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, pi), "signatures",
                                       "[Landroid/content/pm/Signature;");
    CHECK(sigF);
    jobjectArray sigs = (jobjectArray) (*env)->GetObjectField(env, pi, sigF);
    CHECK(sigs);
    CHECK((*env)->GetArrayLength(env, sigs) > 0);
    jobject sig = (*env)->GetObjectArrayElement(env, sigs, 0);
    CHECK(sig);
    jmethodID toBytes = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, sig), "toByteArray", "()[B");
    CHECK(toBytes);
    jbyteArray raw = (jbyteArray) (*env)->CallObjectMethod(env, sig, toBytes);
    CHECK(raw);
    jclass mdCls = (*env)->FindClass(env, "java/security/MessageDigest");
    CHECK(mdCls);
    jmethodID getInst = (*env)->GetStaticMethodID(env, mdCls, "getInstance",
                                                  "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    CHECK(getInst);
    jobject md = (*env)->CallStaticObjectMethod(env, mdCls, getInst, (*env)->NewStringUTF(env, "MD5"));
    CHECK(md);
    jmethodID digest = (*env)->GetMethodID(env, mdCls, "digest", "([B)[B");
    CHECK(digest);
    jbyteArray hash = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, raw);
    CHECK(hash);
    jsize n = (*env)->GetArrayLength(env, hash);
    if (n > 16) n = 16;
    jbyte *b = (*env)->GetByteArrayElements(env, hash, NULL);
    char hex[33];
    for (jsize i = 0; i < n; i++) sprintf(hex + 2 * i, "%02x", (unsigned char) b[i]);
    hex[2 * n] = 0;
    (*env)->ReleaseByteArrayElements(env, hash, b, JNI_ABORT);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL
Java_com_samsung_rms_retailagent_security_NativeInterface_C_1getPassword(JNIEnv *env, jobject self,
                                                                        jobject context) {
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_samsung_rms_retailagent_security_NativeInterface_C_1getUserPassword(JNIEnv *env, jobject self,
                                                                            jobject context) {
    return NULL;
}
