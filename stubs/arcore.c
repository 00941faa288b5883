/*
 * Empty stand-in for the ARCore libraries arcore_sdk_c and arcore_sdk_jni, which AndroidCoaster
 * loads ahead of "app" when BuildVars.enableAr is set. Both are built from this file; the
 * engine stand-in makes no AR calls.
 */
