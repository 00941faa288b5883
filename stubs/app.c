/*
 * Stand-in for the game's native engine, library "app" (rendering, the park and coaster editor,
 * shop, saves), which is not rebuilt here. It keeps no game: each JNI method prints the call it
 * received, with its arguments, as one line on Java's standard error (System.err).
 * test returns 0, backPressed returns false (the engine does not keep the back key), and
 * dismissInputBox calls back AndroidCoaster.hideInputBox(), as the engine does.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define ENGINE(name) Java_com_tormevia_coasterfrenzy_AndroidCoaster_##name

static void say(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject err = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

/* Prints a call whose arguments are one or two strings; second may be left out as NULL. */
static void sayText(JNIEnv *env, const char *format, jstring first, jstring second)
{
	const char *a = first ? (*env)->GetStringUTFChars(env, first, NULL) : "null";
	const char *b = second ? (*env)->GetStringUTFChars(env, second, NULL) : "null";
	say(env, format, a, b);
	if (first)
		(*env)->ReleaseStringUTFChars(env, first, a);
	if (second)
		(*env)->ReleaseStringUTFChars(env, second, b);
}

JNIEXPORT jint JNICALL ENGINE(test)(JNIEnv *env, jclass cls, jobject assetManager)
{
	say(env, "engine: test(%s)", assetManager ? "assets" : "null");
	return 0;
}

JNIEXPORT void JNICALL ENGINE(setResolution)(JNIEnv *env, jclass cls, jint resX, jint resY, jint resXNoScale, jint resYNoScale)
{
	say(env, "engine: setResolution(%d, %d, %d, %d)", resX, resY, resXNoScale, resYNoScale);
}

JNIEXPORT void JNICALL ENGINE(dismissInputBox)(JNIEnv *env, jclass cls)
{
	say(env, "engine: dismissInputBox()");
	(*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "hideInputBox", "()V"));
}

JNIEXPORT void JNICALL ENGINE(updateInputBoxText)(JNIEnv *env, jclass cls, jstring text)
{
	sayText(env, "engine: updateInputBoxText(%s)", text, NULL);
}

JNIEXPORT void JNICALL ENGINE(login)(JNIEnv *env, jclass cls, jint authType, jstring tokenId, jstring email, jboolean loadSavedGamesRemotely)
{
	char format[64];
	snprintf(format, sizeof format, "engine: login(%d, %%s, %%s, %s)", authType, loadSavedGamesRemotely ? "true" : "false");
	sayText(env, format, tokenId, email);
}

JNIEXPORT jboolean JNICALL ENGINE(backPressed)(JNIEnv *env, jclass cls)
{
	say(env, "engine: backPressed()");
	return JNI_FALSE;
}

JNIEXPORT void JNICALL ENGINE(setPressedPosition)(JNIEnv *env, jclass cls, jint x, jint y, jint isDown)
{
	say(env, "engine: setPressedPosition(%d, %d, %d)", x, y, isDown);
}

JNIEXPORT void JNICALL ENGINE(setDataDirectory)(JNIEnv *env, jclass cls, jstring saveGameDir)
{
	sayText(env, "engine: setDataDirectory(%s)", saveGameDir, NULL);
}

JNIEXPORT void JNICALL ENGINE(refreshShop)(JNIEnv *env, jclass cls)
{
	say(env, "engine: refreshShop()");
}

JNIEXPORT jboolean JNICALL ENGINE(unlockAll)(JNIEnv *env, jclass cls)
{
	say(env, "engine: unlockAll()");
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL ENGINE(confirmPurchase)(JNIEnv *env, jclass cls, jstring productId, jstring token)
{
	sayText(env, "engine: confirmPurchase(%s, %s)", productId, token);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL ENGINE(confirmTrackUpload)(JNIEnv *env, jclass cls)
{
	say(env, "engine: confirmTrackUpload()");
}

JNIEXPORT void JNICALL ENGINE(onAppExit)(JNIEnv *env, jclass cls)
{
	say(env, "engine: onAppExit()");
}

JNIEXPORT void JNICALL ENGINE(GLinit)(JNIEnv *env, jclass cls)
{
	say(env, "engine: GLinit()");
}

JNIEXPORT void JNICALL ENGINE(resume)(JNIEnv *env, jobject activity)
{
	say(env, "engine: resume()");
}

JNIEXPORT void JNICALL ENGINE(render)(JNIEnv *env, jobject activity)
{
	say(env, "engine: render()");
}
