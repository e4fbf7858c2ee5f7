/*
 * Stand-in for the native library "vsplitterf" that com.midalor.rev.FFmpegcmd loads: instead of an
 * ffmpeg built into the library, it runs the machine's ffmpeg program with the same arguments
 * (args[0] is "ffmpeg", as ffmpeg's own main receives it) and returns its exit code.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_com_midalor_rev_FFmpegcmd_ffmpeg(JNIEnv *env, jclass cls, jobjectArray args) {
	jsize argc = (*env)->GetArrayLength(env, args);
	char **argv = calloc(argc + 1, sizeof(char *));
	for (jsize i = 0; i < argc; i++) {
		jstring arg = (jstring) (*env)->GetObjectArrayElement(env, args, i);
		const char *chars = (*env)->GetStringUTFChars(env, arg, NULL);
		argv[i] = strdup(chars);
		(*env)->ReleaseStringUTFChars(env, arg, chars);
		(*env)->DeleteLocalRef(env, arg);
	}
	int status = -1;
	pid_t pid = fork();
	if (pid == 0) {
		int devnull = open("/dev/null", O_RDONLY);
		dup2(devnull, STDIN_FILENO);
		execvp("ffmpeg", argv);
		_exit(127);
	}
	if (pid > 0) {
		waitpid(pid, &status, 0);
		status = WIFEXITED(status) ? WEXITSTATUS(status) : -1;
	}
	for (jsize i = 0; i < argc; i++) {
		free(argv[i]);
	}
	free(argv);
	return status;
}
