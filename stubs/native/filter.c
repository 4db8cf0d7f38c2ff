/* Stand-in for the photofilters library's NativeImageProcessor: the pixel work of Filter.processFilter.
   Each ARGB pixel gets saturation, contrast and brightness, then a blend toward the tint colour; alpha is kept. */
#include <jni.h>

static int clamp(float v) { return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f); }

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_Filter_apply(JNIEnv *env, jclass cls,
        jintArray pixels, jint brightness, jfloat contrast, jfloat saturation, jint tint, jfloat amount) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetPrimitiveArrayCritical(env, pixels, NULL);
    float t[3] = {(tint >> 16) & 255, (tint >> 8) & 255, tint & 255};
    for (jsize i = 0; i < n; i++) {
        unsigned int v = (unsigned int) p[i], out = 0;
        float c[3] = {(v >> 16) & 255, (v >> 8) & 255, v & 255};
        float gray = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
        for (int k = 0; k < 3; k++) {
            float x = (gray + (c[k] - gray) * saturation - 128) * contrast + 128 + brightness;
            out = out << 8 | clamp(x + (t[k] - x) * amount);
        }
        p[i] = (jint) ((v & 0xFF000000u) | out);
    }
    (*env)->ReleasePrimitiveArrayCritical(env, pixels, p, 0);
}
