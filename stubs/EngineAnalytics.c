/*
 * Replacement for the maker's EngineAnalytics library, which no registry serves: the natives of
 * com.jaltato.api.CountingInterface as a plain frame-difference counter on the luminance plane.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define DS_INTERFACE_ERROR_SUCCESS 0
#define DS_INTERFACE_ERROR_UNKNOWN -1

/* Config.ini's settings; they outlast the handles */
static const char *names[] = { "Threshold", "MinArea", "CarArea", "LinePosition" };
static int settings[] = { 40, 200, 10000, 50 };
enum { THRESHOLD, MIN_AREA, CAR_AREA, LINE_POSITION };

/* side: 0 unknown, 1 left of the counting line, 2 right of it */
static struct handle {
	unsigned char *background;
	int size, side;
	jlong counts[6];
} *handle;

JNIEXPORT jint JNICALL Java_com_jaltato_api_CountingInterface_Test(JNIEnv *env, jclass cls, jstring licId,
		jstring appName, jstring key, jstring cust, jstring counter, jstring version) {
	return DS_INTERFACE_ERROR_UNKNOWN; /* no licence server: always refused */
}

JNIEXPORT jint JNICALL Java_com_jaltato_api_CountingInterface_ReadIniConfig(JNIEnv *env, jclass cls, jstring folder) {
	char path[4096], line[256], key[64];
	int value, i;
	const char *dir = (*env)->GetStringUTFChars(env, folder, NULL);
	snprintf(path, sizeof path, "%s/Config.ini", dir);
	(*env)->ReleaseStringUTFChars(env, folder, dir);
	FILE *file = fopen(path, "r");
	if (!file)
		return DS_INTERFACE_ERROR_UNKNOWN;
	while (fgets(line, sizeof line, file))
		if (sscanf(line, " %63[^= \t] = %d", key, &value) == 2)
			for (i = 0; i < 4; i++)
				if (!strcmp(key, names[i]))
					settings[i] = value;
	fclose(file);
	return DS_INTERFACE_ERROR_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_jaltato_api_CountingInterface_DestroyHandle(JNIEnv *env, jclass cls) {
	if (handle)
		free(handle->background);
	free(handle);
	handle = NULL;
	return DS_INTERFACE_ERROR_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_jaltato_api_CountingInterface_CreateHandle(JNIEnv *env, jclass cls, jstring appName) {
	Java_com_jaltato_api_CountingInterface_DestroyHandle(env, cls);
	handle = calloc(1, sizeof *handle);
	return DS_INTERFACE_ERROR_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_jaltato_api_CountingInterface_PeopleCountingProcessAPI(JNIEnv *env, jclass cls,
		jbyteArray data, jint width, jint height, jint format) {
	int size = width * height, moving = 0, side, i;
	long long sumX = 0;
	if (!handle || size <= 0 || (*env)->GetArrayLength(env, data) < size)
		return DS_INTERFACE_ERROR_UNKNOWN;
	jbyte *frame = (*env)->GetByteArrayElements(env, data, NULL);
	if (handle->size != size) { /* the handle's first frame is its background */
		handle->background = realloc(handle->background, size);
		memcpy(handle->background, frame, size);
		handle->size = size;
	}
	for (i = 0; i < size; i++)
		if (abs((unsigned char) frame[i] - handle->background[i]) > settings[THRESHOLD]) {
			moving++;
			sumX += i % width;
		}
	(*env)->ReleaseByteArrayElements(env, data, frame, JNI_ABORT);
	if (moving < settings[MIN_AREA]) {
		handle->side = 0;
		return DS_INTERFACE_ERROR_SUCCESS;
	}
	side = sumX * 100 < (long long) settings[LINE_POSITION] * width * moving ? 1 : 2;
	if (handle->side && side != handle->side) {
		/* now on the right: left to right, counts 0-2; else right to left, counts 3-5 */
		jlong *counts = handle->counts + (side == 2 ? 0 : 3);
		counts[0]++;
		counts[moving >= settings[CAR_AREA] ? 2 : 1]++;
	}
	handle->side = side;
	return DS_INTERFACE_ERROR_SUCCESS;
}

JNIEXPORT jlong JNICALL Java_com_jaltato_api_CountingInterface_GetCountingAPI(JNIEnv *env, jclass cls, jint info) {
	if (info < 0 || info > 5)
		return DS_INTERFACE_ERROR_UNKNOWN;
	return handle ? handle->counts[info] : 0;
}
