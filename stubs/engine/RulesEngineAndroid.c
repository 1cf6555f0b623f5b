/*
 * Stand-in for the native rules engine libRulesEngineAndroid: it does no game work and draws
 * nothing. Each native entry that Java calls reports its name and arguments in one line through
 * REBaseActivity.reActivityLog, and calls nothing else back.
 */
#include <jni.h>
#include <stdio.h>

static void report( JNIEnv *env, const char *line )
{
	jclass cls = (*env)->FindClass( env, "fr/dalravik/REBaseActivity" );
	jmethodID log = (*env)->GetStaticMethodID( env, cls, "reActivityLog", "(Ljava/lang/String;)V" );
	(*env)->CallStaticVoidMethod( env, cls, log, (*env)->NewStringUTF( env, line ) );
}

/* Copies a Java string into buf as UTF-8, or "null". */
static const char *str( JNIEnv *env, jstring s, char *buf, size_t size )
{
	if ( s == NULL )
	{
		return "null";
	}
	const char *utf = (*env)->GetStringUTFChars( env, s, NULL );
	snprintf( buf, size, "%s", utf );
	(*env)->ReleaseStringUTFChars( env, s, utf );
	return buf;
}

#define BOOL(b) ( (b) ? "true" : "false" )
#define REPORT(...) { char line[2048]; snprintf( line, sizeof line, __VA_ARGS__ ); report( env, line ); }

JNIEXPORT void JNICALL Java_fr_dalravik_RERenderer_nativeInit( JNIEnv *env, jclass c, jint w, jint h, jboolean creating )
REPORT( "nativeInit %d %d %s", w, h, BOOL( creating ) )

JNIEXPORT void JNICALL Java_fr_dalravik_RERenderer_nativeRender( JNIEnv *env, jclass c )
REPORT( "nativeRender" )

JNIEXPORT void JNICALL Java_fr_dalravik_REGLSurfaceView_nativeMotion( JNIEnv *env, jclass c, jint action, jint x, jint y, jint count, jint x2, jint y2 )
REPORT( "nativeMotion %d %d %d %d %d %d", action, x, y, count, x2, y2 )

JNIEXPORT void JNICALL Java_fr_dalravik_REBaseActivity_nativeKey( JNIEnv *env, jclass c, jint action, jint keyCode, jint keyChar )
REPORT( "nativeKey %d %d %d", action, keyCode, keyChar )

JNIEXPORT void JNICALL Java_fr_dalravik_REBaseActivity_nativeGotoBackground( JNIEnv *env, jclass c )
REPORT( "nativeGotoBackground" )

JNIEXPORT void JNICALL Java_fr_dalravik_REBaseActivity_nativeReturnBackground( JNIEnv *env, jclass c, jint notification )
REPORT( "nativeReturnBackground %d", notification )

JNIEXPORT void JNICALL Java_fr_dalravik_REBaseActivity_nativeOnResume( JNIEnv *env, jclass c )
REPORT( "nativeOnResume" )

JNIEXPORT void JNICALL Java_fr_dalravik_REBaseActivity_nativeAutoSave( JNIEnv *env, jclass c )
REPORT( "nativeAutoSave" )

JNIEXPORT void JNICALL Java_fr_dalravik_REBaseActivity_nativeEndInput( JNIEnv *env, jclass c, jstring text )
{
	char b[1024];
	REPORT( "nativeEndInput %s", str( env, text, b, sizeof b ) )
}

JNIEXPORT void JNICALL Java_fr_dalravik_REBaseActivity_loginFacebookAnswer( JNIEnv *env, jclass c, jboolean success, jboolean post, jstring name )
{
	char b[1024];
	REPORT( "loginFacebookAnswer %s %s %s", BOOL( success ), BOOL( post ), str( env, name, b, sizeof b ) )
}

JNIEXPORT void JNICALL Java_fr_dalravik_REBaseActivity_nativePlayGameAnswer( JNIEnv *env, jclass c, jint success, jstring message )
{
	char b[1024];
	REPORT( "nativePlayGameAnswer %d %s", success, str( env, message, b, sizeof b ) )
}

JNIEXPORT void JNICALL Java_fr_dalravik_REBaseActivity_iapProductCode( JNIEnv *env, jclass c, jstring id, jstring title, jstring price, jstring currency )
{
	char b1[256], b2[1024], b3[64], b4[64];
	REPORT( "iapProductCode %s %s %s %s", str( env, id, b1, sizeof b1 ), str( env, title, b2, sizeof b2 ),
		str( env, price, b3, sizeof b3 ), str( env, currency, b4, sizeof b4 ) )
}

JNIEXPORT void JNICALL Java_fr_dalravik_REBaseActivity_iapProductBought( JNIEnv *env, jclass c, jstring id )
{
	char b[256];
	REPORT( "iapProductBought %s", str( env, id, b, sizeof b ) )
}

JNIEXPORT void JNICALL Java_fr_dalravik_REBaseActivity_iapAnswer( JNIEnv *env, jclass c, jboolean init, jboolean result )
REPORT( "iapAnswer %s %s", BOOL( init ), BOOL( result ) )
