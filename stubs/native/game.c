/*
 * Stand-in for the game engine's native library: prints, on Java's System.out, each completed
 * offer that the Java side hands it. The real engine would grant the reward.
 */
#include <jni.h>
#include <stdio.h>

static void print_offer(JNIEnv *env, jstring anchor, jint amount)
{
	const char *id = anchor ? (*env)->GetStringUTFChars(env, anchor, NULL) : NULL;
	char line[512];
	snprintf(line, sizeof line, "game: offer %s completed, amount %d", id ? id : "null", (int) amount);
	if (id)
		(*env)->ReleaseStringUTFChars(env, anchor, id);

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID field = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, field);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_telvinix_alawarservices_AlawarFrameworkWrapper_onOfferComplete(
		JNIEnv *env, jclass cls, jstring anchor, jint amount, jobject marketingTools)
{
	print_offer(env, anchor, amount);
}

JNIEXPORT void JNICALL Java_com_telvinix_alawarservices_DefaultAlawarObserver_onOfferComplete(
		JNIEnv *env, jclass cls, jstring id, jint value)
{
	print_offer(env, id, value);
}
